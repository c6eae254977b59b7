import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer {

    private Player player;
    private String currentSound;
    private Hashtable cache; // 未用

    public void play(String sound, int loop) {
        // Normalised first, so "start" and "/start.mid" count as the same sound. The same sound
        // restarts the current player without reloading.
        sound = normalizePath(sound);
        if (sound.equals(currentSound)) {
            startPlayback(loop, sound);
        } else {
            startPlayer(sound, loop, true);
        }
    }

    private void startPlayer(String sound, int loop, boolean restart) {
        // play always passes restart true, so this early return never applies to calls from play.
        if (!restart && player != null && player.getState() == Player.STARTED)
            return; // 已在播放

        if (cache != null) {
            player = (Player) cache.get(sound);

            if (player == null) {
                player = createPlayer(sound);
            }
        } else {
            // With no cache, the old player is stopped and closed before a new one is built.
            stop();
            player = createPlayer(sound);
        }

        startPlayback(loop, sound);
    }

    /**
     * Returns null when the resource is missing or any step throws. Realize and prefetch happen
     * here, before start.
     */
    private Player createPlayer(String sound) {
        Player newPlayer = null;
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream(sound);
            if (is == null)
                return null;
            String contentType = getMimeType(sound);
            newPlayer = Manager.createPlayer(is, contentType);
            newPlayer.realize();
            newPlayer.prefetch();
        } catch (Exception e) {
            // 忽略异常
            // A player that fails to realize or prefetch is closed, and so is its stream.
            if (newPlayer != null)
                newPlayer.close();
            try {
                if (is != null)
                    is.close();
            } catch (Exception ce) {
            }
            newPlayer = null;
        }
        return newPlayer;
    }

    private void startPlayback(int loop, String sound) {
        if (player != null) {
            try {
                // Counts of 0 or below, other than -1 (endless), are not passed on;
                // setLoopCount rejects 0, and the player keeps its earlier count.
                if (loop >= 1 || loop == -1) {
                    player.setLoopCount(loop);
                }
                player.start();
                currentSound = sound;
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
            }
            // Closed even if stopping throws, so the next play does not leave it open.
            player.close();
            player = null;
        }
        // Cleared even if stopping throws, so the next play builds a fresh player.
        currentSound = null;
    }

    private String normalizePath(String sound) {
        if (!sound.startsWith("/")) {
            sound = "/" + sound;
        }
        if (sound.indexOf(".") == -1) {
            sound = sound + ".mid";
        }
        return sound;
    }

    private String getMimeType(String sound) {
        // Anything not ending in ".wav" is treated as MIDI.
        return sound.endsWith(".wav") ? "audio/x-wav" : "audio/midi"; 
                // wav / mid 文件的 MIME 类型
    }

}
