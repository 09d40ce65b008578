// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

/** Plays a sound file through Android's MediaPlayer. */
public class MediaPlayerWrapper {
	private MediaPlayer player;

	public MediaPlayer getObject() {
		return player;
	}

	/**
	 * eventName is ignored and no completion listener is set, so _complete is never raised, unlike
	 * B4A's MediaPlayer.
	 */
	public void Initialize2(BA ba, String eventName) {
		if (player != null)
			player.release();
		player = new MediaPlayer();
	}

	public void Load(String dir, String fileName) throws IOException {
		player.reset();
		if (dir.equals(File.getDirAssets())) {
			try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
		} else
			player.setDataSource(new java.io.File(dir, fileName).toString());
		player.prepare();
	}

	public void Play() {
		player.start();
	}
}
