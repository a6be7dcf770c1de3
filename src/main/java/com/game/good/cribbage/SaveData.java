/*
 * Writes the game in progress to save.txt in the app's files directory and reads it back, while
 * GameLog saves, loads or deletes its own file in step. The text is NetResumeData's string
 * followed by a net_game= line. Both load and isNetGame tell a net game by the text ending in
 * net_game=true.
 */
package com.game.good.cribbage;

import java.io.File;

// 中断したゲームの保存 (main.save): the game in progress as NetResumeData text, its log apart
public class SaveData {
	static final String SAVE_FILE_NAME = "save.txt";
	// an extra line: the saved game is a net game the host can resume
	static final String KEY_NET_GAME = "net_game=";

	Main main;

	public SaveData(Main main) {
		this.main = main;
	}

	File getFile() {
		return new File(main.context.getFilesDir(), SAVE_FILE_NAME);
	}

	// A game under way is written when it may be saved (always when kept over a restart);
	// otherwise an old save is removed.
	void save(boolean keep) {
		synchronized (main) {
			PanelView vPanel = main.vPanel;
			if (!(keep || vPanel.isSaved()) || !main.engine.getPlaying() || main.context.isReplayMode()) {
				deleteData();
				main.log.deleteSaveFile();
				return;
			}
			// Any running animation is finished first, so the captured state is the settled one.
			// saveFlg is raised only while it finishes.
			vPanel.saveFlg = true;
			vPanel.finishAnimation();
			vPanel.saveFlg = false;
			NetResumeData resume = new NetResumeData(main);
			resume.setData();
			boolean net = vPanel.checkNet() && vPanel.netSaveFlg;
			main.log.writeFile(getFile(), resume.getDataString() + NetResumeData.DELIM_DATA + KEY_NET_GAME + net);
			main.log.saveFile();
		}
	}

	// The saved game becomes the game on the table; false when there is none.
	boolean load() {
		String text = main.log.readFile(getFile());
		// Both the save text and the saved log must be present; otherwise nothing on the table
		// changes.
		if (text == null || text.length() == 0 || !main.log.loadSaveFile()) {
			return false;
		}
		synchronized (main) {
			NetResumeData resume = new NetResumeData(main);
			resume.setDataString(text);
			resume.loadData(1);
			main.vPanel.netSaveFlg = text.endsWith(KEY_NET_GAME + true);
			main.vPanel.resumeGame();
		}
		return true;
	}

	boolean isNetGame() {
		String text = main.log.readFile(getFile());
		return text != null && text.endsWith(KEY_NET_GAME + true);
	}

	public void deleteData() {
		getFile().delete();
	}
}
