/*
 * Declares what a computer level has to decide in each phase of a deal, from the cut to muggins.
 */
package com.game.good.cribbage;

import java.util.ArrayList;

// ブレイン (one computer level)
public interface Brain {
	void init();
	int checkCut();
	int[] checkDiscard();
	int checkPlay();
	CardComb[] checkShow(ArrayList<CardComb> checkedCombList);
	CardComb[] checkMuggins(ArrayList<CardComb> checkedCombList);
}
