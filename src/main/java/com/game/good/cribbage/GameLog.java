/*
 * Keeps the current game's GameLogData together with a read position for replay. It writes an
 * interrupted game to one save file and stores each finished game as a timestamped file in a log
 * folder. popLogValue and getLogValue read entries in order and share dataIndex; initData and
 * loadSaveFile set it back to the start. Finished logs are listed oldest first by the millisecond
 * number in their names, and that order also decides which files addGameLogData removes.
 */
package com.game.good.cribbage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

// ゲームログ: the game being played or replayed, and the saved log files
public class GameLog {
	// 保存先 (getFilesDir()/log/log_<millis>.txt)
	static final String LOG_DIR = "log";
	static final String LOG_PREFIX = "log_";
	static final String LOG_SUFFIX = ".txt";
	// 中断中のゲームのログ (in getFilesDir())
	static final String SAVE_FILE_NAME = "log_save.txt";
	static final String CHARSET = "UTF-8";

	Context context;
	GameLogData data;
	/**
	 * Both readers share this position; setDataIndex can move it to any entry, for example back to
	 * 0.
	 */
	int dataIndex; // 読み込み位置

	public GameLog(Context context) {
		this.context = context;
		data = new GameLogData();
		dataIndex = 0;
	}

	public void initData(GameSettings settings) {
		data = new GameLogData();
		// Only the rules are copied from settings here; the other header values keep their
		// defaults.
		data.setGameSettings(settings);
		dataIndex = 0;
	}

	// 次の値を取得して進める
	public Object popLogValue() {
		return data.getValue(dataIndex++);
	}

	// 次の値 (not consumed)
	public Object getLogValue() {
		return data.getValue(dataIndex);
	}

	public void resetDataIndex() {
		dataIndex = 0;
	}
	public int getDataIndex() {
		return dataIndex;
	}
	public void setDataIndex(int dataIndex) {
		this.dataIndex = dataIndex;
	}

	// 終わったゲームを保存し、logSize件を超えた古いログを削除
	public void addGameLogData(int logSize) {
		if (logSize > 0) {
			File dir = getLogDir();
			// mkdirs creates the folder on the first save and does nothing once it exists.
			dir.mkdirs();
			// Names sort by time; a name already taken moves one millisecond on.
			long time = System.currentTimeMillis();
			File file = new File(dir, LOG_PREFIX + time + LOG_SUFFIX);
			while (file.exists()) {
				file = new File(dir, LOG_PREFIX + (++time) + LOG_SUFFIX);
			}
			writeFile(file, data.getFileString());
		}
		File[] files = getLogFiles();
		// Keeps the newest logSize files: with 5 files and logSize 3, the first 2 in oldest-first
		// order are deleted. A logSize of 0 or less writes nothing and deletes every log.
		for (int i = 0; i < files.length - Math.max(logSize, 0); i++) {
			files[i].delete();
		}
	}

	public void deleteSaveFile() {
		new File(context.getFilesDir(), SAVE_FILE_NAME).delete();
	}

	// 中断中のゲームのログを保存・読み込み
	void saveFile() {
		writeFile(new File(context.getFilesDir(), SAVE_FILE_NAME), data.getFileString());
	}

	boolean loadSaveFile() {
		String text = readFile(new File(context.getFilesDir(), SAVE_FILE_NAME));
		if (text == null || text.length() == 0) {
			return false;
		}
		// A bad header number throws NumberFormatException out of this method, unlike
		// getGameLogData, which catches it.
		data = GameLogData.parseFileString(text);
		dataIndex = 0;
		return true;
	}

	// null when the file is missing, empty or unreadable
	public GameLogData getGameLogData(String fileName) {
		String text = readFile(new File(getLogDir(), fileName));
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return GameLogData.parseFileString(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// 古い順
	public ArrayList<GameLogHeader> getGameLogHeaderList() {
		ArrayList<GameLogHeader> list = new ArrayList<GameLogHeader>();
		File[] files = getLogFiles();
		for (int i = 0; i < files.length; i++) {
			GameLogHeader header = getGameLogHeader(files[i]);
			if (header != null) {
				list.add(header);
			}
		}
		return list;
	}

	public GameLogHeader getGameLogHeaderLastData() {
		ArrayList<GameLogHeader> list = getGameLogHeaderList();
		if (list.size() == 0) {
			return null;
		}
		// The list is oldest first, so its last element is the newest log.
		return list.get(list.size() - 1);
	}

	// Reads the header lines only (they end at the first line without "=").
	GameLogHeader getGameLogHeader(File file) {
		String date = "";
		int rank = 0;
		boolean winner = false;
		try {
			BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(file), CHARSET));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int pos = line.indexOf(GameLogData.DELIM_VALUE);
					if (pos < 0) break;
					String key = line.substring(0, pos);
					String value = line.substring(pos + 1);
					// The player-1 keys are built by string joining the name and 1, such as
					// "rank1" and "winner1"; player 2's lines match nothing here.
					if (key.equals(GameLogData.HEAD_DATE)) {
						date = value;
					} else if (key.equals(GameLogData.HEAD_RANK + 1)) {
						rank = Integer.parseInt(value);
					} else if (key.equals(GameLogData.HEAD_WINNER + 1)) {
						winner = Boolean.parseBoolean(value);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException | NumberFormatException e) {
			// A bad rank number drops only this file from the list instead of failing the whole
			// list.
			return null;
		}
		return new GameLogHeader(file.getName(), date, rank, winner);
	}

	File getLogDir() {
		return new File(context.getFilesDir(), LOG_DIR);
	}

	// ログファイル (oldest first)
	File[] getLogFiles() {
		File[] files = getLogDir().listFiles();
		if (files == null) {
			return new File[0];
		}
		ArrayList<File> list = new ArrayList<File>();
		for (File file : files) {
			String name = file.getName();
			if (name.startsWith(LOG_PREFIX) && name.endsWith(LOG_SUFFIX)) {
				list.add(file);
			}
		}
		File[] logFiles = list.toArray(new File[0]);
		Arrays.sort(logFiles, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(getFileTime(a), getFileTime(b));
			}
		});
		return logFiles;
	}

	long getFileTime(File file) {
		String name = file.getName();
		try {
			return Long.parseLong(name.substring(LOG_PREFIX.length(), name.length() - LOG_SUFFIX.length()));
		} catch (NumberFormatException e) {
			// A name that is not a number sorts as time 0, ahead of every real log, so
			// addGameLogData deletes it first.
			return 0;
		}
	}

	void writeFile(File file, String text) {
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), CHARSET);
			try {
				writer.write(text);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// On a write error the file is deleted rather than left half written.
			file.delete();
		}
	}

	String readFile(File file) {
		// A missing file gives null, which callers treat the same as an empty one.
		if (!file.exists()) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(file), CHARSET);
			try {
				char[] buf = new char[4096];
				int len;
				while ((len = reader.read(buf)) > 0) {
					buffer.append(buf, 0, len);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
		return buffer.toString();
	}
}
