/*
 * Keeps two parallel lists, one engine and one log position per checkpoint, that addData keeps in
 * step. A 1-based cursor moves over them.
 */
package com.game.good.cribbage;

import java.util.ArrayList;

/**
 * Replay checkpoints: an engine copy and the log read index. PanelView adds checkpoint 0 at the
 * first cut and one per deal, calling next() after each, so while deal d is played index is
 * d + 1, which equals the size. Back from the cut restarts the cut (index never goes below 1);
 * Next at index == size skips to the end instead (PanelView.clickReplayNext).
 */
public class ReplayData {
	ArrayList<GameEngine> engineList;
	ArrayList<Integer> logIndexList;
	int index;

	public ReplayData(Main main) {
		engineList = new ArrayList<GameEngine>();
		logIndexList = new ArrayList<Integer>();
		index = 0;
	}

	public void addData(GameEngine engine, int logIndex) {
		engineList.add(engine);
		logIndexList.add(logIndex);
	}

	public int getSize() {
		return engineList.size();
	}
	public int getIndex() {
		return index;
	}
	// not past the last checkpoint: a cut again (equal cards) takes none
	public void next() {
		if (index < engineList.size()) index++;
	}
	public void back() {
		if (index > 1) index--;
	}

	// checkpoint index - 1
	public GameEngine getGameEngine() {
		// Needs index of at least 1, that is, next() called after the first addData; at 0 the list
		// lookup throws.
		return engineList.get(index - 1);
	}
	public int getLogIndex() {
		return logIndexList.get(index - 1);
	}
}
