// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** Files in a folder: DirAssets is the app's assets, DirInternal its private files folder. */
public class File {
	public static String getDirAssets() {
		return "AssetsDir";
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static boolean Exists(String dir, String fileName) {
		// A name under DirAssets is looked up here as a plain relative path on disk, not among the
		// app's assets as B4A does.
		return new java.io.File(dir, fileName).exists();
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		return new InputStreamWrapper(dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName)));
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		return new OutputStreamWrapper(new FileOutputStream(new java.io.File(dir, fileName), append));
	}

	public static class InputStreamWrapper {
		private final InputStream stream;

		InputStreamWrapper(InputStream stream) {
			this.stream = stream;
		}

		public InputStream getObject() {
			return stream;
		}
	}

	public static class OutputStreamWrapper {
		private final OutputStream stream;

		OutputStreamWrapper(OutputStream stream) {
			this.stream = stream;
		}

		public OutputStream getObject() {
			return stream;
		}
	}

	public static class TextReaderWrapper {
		private BufferedReader reader;

		public void Initialize(InputStream stream) {
			reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		}

		/** The next line, or null at the end. */
		public String ReadLine() throws IOException {
			return reader.readLine();
		}

		public void Close() throws IOException {
			reader.close();
		}
	}

	public static class TextWriterWrapper {
		private BufferedWriter writer;

		public void Initialize(OutputStream stream) {
			writer = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		}

		public void WriteLine(String text) throws IOException {
			writer.write(text);
			writer.write('\n');
		}

		public void Close() throws IOException {
			writer.close();
		}
	}
}
