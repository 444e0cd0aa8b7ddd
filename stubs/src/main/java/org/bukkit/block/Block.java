// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    Block getRelative(BlockFace face);
}
