// Stand-in host for the Paper server: loads the plugin jar and plays players typed on standard input; not the real server.
package standin.host;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/** The one world: air wherever no block was set. */
final class HostWorld implements World {
    private final Map<String, Material> blocks = new HashMap<>();

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Block() {
            @Override
            public Material getType() {
                return blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
            }

            @Override
            public Block getRelative(BlockFace face) {
                return getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
            }
        };
    }

    void setBlock(int x, int y, int z, Material type) {
        blocks.put(x + " " + y + " " + z, type);
    }
}
