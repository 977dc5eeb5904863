// Stand-in for Minecraft's DataFixTypes: the kinds of saved data; no data fixing is done here.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE }
