// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit.block;

public enum BlockFace {
    UP(1),
    DOWN(-1);

    private final int modY;

    BlockFace(int modY) {
        this.modY = modY;
    }

    public int getModX() {
        return 0;
    }

    public int getModY() {
        return modY;
    }

    public int getModZ() {
        return 0;
    }
}
