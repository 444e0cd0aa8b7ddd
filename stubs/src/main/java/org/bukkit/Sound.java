// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK,
    ENTITY_EXPERIENCE_ORB_PICKUP
}
