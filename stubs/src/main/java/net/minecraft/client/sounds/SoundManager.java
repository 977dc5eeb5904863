// Stand-in for Minecraft's SoundManager: sounds played are only printed.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import standin.Out;

public class SoundManager {
    public void play(SoundInstance sound) {
        Out.print("sound " + sound.sound() + " (ui) volume " + sound.volume() + " pitch " + sound.pitch());
    }
}
