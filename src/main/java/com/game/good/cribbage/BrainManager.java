/*
 * Holds one Brain, chosen by level, and passes every cut, discard, play, show and muggins question
 * to it. initLevel must run before initGame or any check, because only initLevel sets brain.
 */
package com.game.good.cribbage;

import java.util.ArrayList;
import java.util.Random;

// ブレインの管理 (main.brain): picks the level's brain and hands each question to it
public class BrainManager {
	Main main;
	Brain brain;

	public BrainManager(Main main) {
		this.main = main;
	}

	// レベル 5 = Lv0, 1..3 = Lv1..Lv3, 4 = one of them at random
	public void initLevel(int level) {
		if (level == GameSettings.AI_LEVEL_X) {
			int[] levels = {GameSettings.AI_LEVEL_0, GameSettings.AI_LEVEL_1,
					GameSettings.AI_LEVEL_2, GameSettings.AI_LEVEL_3};
			// Each of the four levels is equally likely, and a new pick is made on every initLevel
			// call.
			level = levels[new Random().nextInt(levels.length)];
		}
		switch (level) {
		case GameSettings.AI_LEVEL_0:
			brain = new BrainLv0(main);
			break;
		case GameSettings.AI_LEVEL_1:
			brain = new BrainLv1(main);
			break;
		case GameSettings.AI_LEVEL_3:
			brain = new BrainLv3(main);
			break;
		// AI_LEVEL_2 and any code not listed above end up here.
		default:
			brain = new BrainLv2(main);
			break;
		}
	}

	public void initGame() {
		brain.init();
	}

	public int checkCut() {
		return brain.checkCut();
	}

	public int[] checkDiscard() {
		return brain.checkDiscard();
	}

	public int checkPlay() {
		return brain.checkPlay();
	}

	public CardComb[] checkShow(ArrayList<CardComb> checkedCombList) {
		return brain.checkShow(checkedCombList);
	}

	public CardComb[] checkMuggins(ArrayList<CardComb> checkedCombList) {
		return brain.checkMuggins(checkedCombList);
	}
}
