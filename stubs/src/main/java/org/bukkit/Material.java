// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit;

public enum Material {
    AIR(false),
    STONE(true),
    LAVA(false),
    PAPER(false),
    NOTE_BLOCK(true),
    LIME_DYE(false),
    BOOK(false),
    GRAY_STAINED_GLASS_PANE(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
