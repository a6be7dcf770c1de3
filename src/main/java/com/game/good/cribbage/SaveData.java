package com.game.good.cribbage;

import java.io.File;

// 中断したゲームの保存 (main.save)
public class SaveData {
	static final String SAVE_FILE_NAME = "save.txt";

	Main main;

	public SaveData(Main main) {
		this.main = main;
	}

	File getFile() {
		return new File(main.context.getFilesDir(), SAVE_FILE_NAME);
	}

	public void deleteData() {
		getFile().delete();
	}
}
