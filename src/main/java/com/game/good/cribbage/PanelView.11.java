package com.game.good.cribbage;

public class PanelView extends GeneralPanelView {

	/* Animation variables */
	Card[] backupHandS;
	Card motionCard;
	int motionMovePeg;
	int motionMovePegIndex;
	int motionPlayer;
	int motionScore;
	int motionIndex;
	int[] motionSelectedIndex;
	int motionNextState;

	/* Animation variables */
	int motionSeq;
	int motionTimeWaitMsg;
	int motionTimeZoomPeg;

	/* Sprite objects */
	DrawBitmap[] bmpAreaCut = new DrawBitmap[52];
	DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];
	DrawBitmap bmpAreaCribS;
	DrawBitmap bmpAreaCribN;

	PanelViewBoard viewBoard;

	/* Layout position */
	int posDiscardY1;
	int posMsgWidthSmall;

	//***************************************************************************************
	//	Logic - Hand animation
	//***************************************************************************************

	void setAnimationDiscardN() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			int size = main.engine.getCountDeal();
			Card[] moveCards = new Card[size];
			DrawBitmap[] moveBmpS = new DrawBitmap[size];
			DrawBitmap[] moveBmpD = new DrawBitmap[size];

			// Replace hand
			int countPeg = main.engine.getCountHand();
			Card[] handN = new Card[layout.handN.length];
			for (int i=0; i<handN.length; i++) {
				handN[i] = null;
			}
			int index = 0;
			for (int i=0; i<layout.handN.length; i++) {
				if (layout.handN[i] != null) {
					boolean ok = true;
					for (int j=0; j<motionSelectedIndex.length; j++) {
						if (i == motionSelectedIndex[j]) {
							ok = false;
							break;
						}
					}
					if (ok) {
						moveCards[index] = layout.handN[i];
						moveBmpS[index] = bmpAreaHandN[i];
						moveBmpD[index] = getBitmapAreaHandN(countPeg, index);
						index++;
						// Kept cards are packed to the front in their old order. index was already
						// advanced, hence index-1.
						handN[index-1] = moveCards[index-1];
					}
				}
			}
			// Selected cards go to the dealer's crib
			for (int i=0; i<motionSelectedIndex.length; i++) {
				int localIndex = motionSelectedIndex[i];
				// Selected cards follow the kept ones in moveCards, so kept plus selected must not
				// exceed getCountDeal(). Every selected index must point to a card still in the
				// hand.
				moveCards[index] = layout.handN[localIndex];
				layout.handN[localIndex] = null;
				moveBmpS[index] = bmpAreaHandN[localIndex];
				// Dealer 1 uses the South crib area, and any other dealer the North one.
				if (main.engine.getDealer() == 1) {
					moveBmpD[index] = bmpAreaCribS;
					layout.cribS.pushCard(moveCards[index]);
				} else {
					moveBmpD[index] = bmpAreaCribN;
					layout.cribN.pushCard(moveCards[index]);
				}
				index++;
			}

			layout.handN = handN;

			setMotionMoveAll(moveCards, moveBmpS, moveBmpD, 2);
			anmManager.init(3, 6);
		}
		startAnimation();
	}

	void exitAnimationDiscardN() {
		if (motionSeq == 0) {
			main.soundManager.play(1);
			// State 6 goes straight into the cut animation instead of changing turn.
			if (motionNextState == 6) {
				clickCutUpcardBegin();
			} else {
				changeTurn();
				main.engine.setState(motionNextState);
				nextState = getThinkState();

				anmManager.stop();
				initMotionLayout();
				drawView();
			}
		} else {
			setAnimationDiscardN();
		}
	}

	//***************************************************************************************
	//	Logic - Cut animation
	//***************************************************************************************

	void setAnimationCutUpcardBegin() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] clist = layout.pile.getCardList();
			DrawBitmap[] moveBmpS = new DrawBitmap[clist.length];
			DrawBitmap[] moveBmpD = new DrawBitmap[clist.length];
			DrawBitmap areaS = getBitmapAreaDeal(main.engine.getDealer());
			DrawBitmap areaD = getBitmapAreaCutUpcard();

			for (int i=0; i<clist.length; i++) {
				moveBmpS[i] = areaS;
				moveBmpD[i] = areaD;
			}

			setMotionMoveAll(clist, moveBmpS, moveBmpD, 2);
			anmManager.init(16, 6);
		} else if (motionSeq == 1) {
			// Spread the pile out for cutting
			main.soundManager.play(4);
			CardLayout layout = main.engine.getCardLayout();
			Card[] clist = layout.pile.getCardList();
			DrawBitmap[] moveBmpS = new DrawBitmap[clist.length];
			DrawBitmap[] moveBmpD = new DrawBitmap[clist.length];
			DrawBitmap areaS = getBitmapAreaCutUpcard();
			int interval = getCutMargin();

			for (int i=0; i<clist.length; i++) {
				moveBmpS[i] = areaS;
				// Card i lands at the start x plus i times the margin, e.g. a margin of 10 puts
				// the third card 20 to the right.
				moveBmpD[i] = getBitmapAreaWithoutRatio(areaS.getPosX() + (i*interval), areaS.getPosY());
			}

			// The pile is emptied while its cards are spread. They return to it in the exit steps
			// of the cut.
			layout.pile.clear();

			setMotionMoveAllTypeB(clist, moveBmpS, moveBmpD);
			anmManager.init(16, 7);
		}
		startAnimation();
	}

	void exitAnimationCutUpcardBegin() {
		if (motionSeq == 0) {
			// Step 0 only gathers the pile, and step 1 spreads it.
			motionSeq++;
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			// Fill cut
			for (int i=0; i<mMoveAllTypeB.card.length; i++) {
				// Slot i of the cut matches spread position i, so the cut array must have at least
				// as many slots as the pile had cards.
				layout.cut[i] = mMoveAllTypeB.card[i];
			}
			changeTurn();

			// The auto cut applies only outside replay and when turn 1 is to cut. Its return skips
			// entering state 6 here.
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1) {
				if (main.settings.getAutoCut()) {
					clickCutUpcardAuto();
					return;
				}
			}

			main.engine.setState(6);
			nextState = getThinkState();

			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		setAnimationCutUpcardBegin();
	}

	void setAnimationCutUpcard() {
		if (motionSeq == 0) {
			Card card = main.engine.getCardLayout().cut[motionIndex];
			DrawBitmap[] bmp = bmpAreaCut;

			DrawBitmap bmpS = bmp[motionIndex];
			DrawBitmap bmpD = getBitmapAreaPlayer(motionPlayer);

			setMotionMove(card, bmpS, bmpD, 2);
			anmManager.init(4, 5);
		} else if (motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			DrawBitmap bmpD = getBitmapAreaPlayer(motionPlayer);

			Card cmCard = (motionPlayer == 1 ? layout.cardS : layout.cardN);

			setMotionFlip(cmCard, bmpD, 2);
			anmManager.init(4, 2);
		} else if (motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();

			Card[] clist = layout.cut;
			int size = main.engine.getCardCount(clist);
			Card[] moveCards = new Card[size];
			DrawBitmap[] moveBmpS = new DrawBitmap[size];
			DrawBitmap[] moveBmpD = new DrawBitmap[size];

			DrawBitmap areaS = getBitmapAreaCutUpcard();
			int interval = getCutMargin();

			int index = 0;
			DrawBitmap areaD = getBitmapAreaPile();

			for (int i=0; i<clist.length; i++) {
				if (layout.cut[i] != null) {
					moveCards[index] = layout.cut[i];
					// Positions use the original slot i, not the packed index, so the cards left
					// after the upcard was taken start where they lay in the spread. This holds
					// because the taken slot was nulled, not closed up.
					moveBmpS[index] = getBitmapAreaWithoutRatio(areaS.getPosX() + (i*interval), areaS.getPosY());
					moveBmpD[index] = areaD;
					index++;
				}
			}
			setMotionMoveAll(moveCards, moveBmpS, moveBmpD, 2);
			anmManager.init(4, 6);

		} else if (motionSeq == 3) {
			CardLayout layout = main.engine.getCardLayout();
			DrawBitmap bmpD = getBitmapAreaPlayer(motionPlayer);

			Card cmCard = (motionPlayer == 1 ? layout.cardS : layout.cardN);

			setMotionMove(cmCard, bmpD, getBitmapAreaPile(), 2);
			anmManager.init(4, 5);
		} else if (motionSeq == 4) {
			if (main.engine.checkHisHeel()) {
				int mw = getDrawMessageWidth(8);
				DrawBitmap[] areas = getDrawMessageComb(8, 2);
				setDrawMessage((main.engine.getDealer()), areas, mw);
				drawView();
				if (checkAutoPegMove() || main.context.isReplayMode()) {
					initMotionTime();
					setMotionWait(motionTimeWaitMsg);
					anmManager.init(4, 4);
				} else {
					anmManager.init(4, 0);
				}
			} else {
				anmManager.init(4, 0);
			}
		}
		startAnimation();
	}

	void exitAnimationCutUpcard() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();

			// Replace upcard
			layout.cut[motionIndex] = null;
			if (motionPlayer == 1) {
				layout.cardS = mMove.card;
			} else {
				layout.cardN = mMove.card;
			}

			motionSeq++;
		} else if (motionSeq == 1) {
			mFlip.card.setReverse(false);
			motionSeq++;
		} else if (motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();

			// Replace cut
			for (int i=0; i<layout.cut.length; i++) {
				if (layout.cut[i] != null) {
					layout.pile.pushCard(layout.cut[i]);
					layout.cut[i] = null;
				}
			}
			motionSeq++;
		} else if (motionSeq == 3) {
			main.soundManager.play(1);

			CardLayout layout = main.engine.getCardLayout();

			// Replace pile
			layout.pile.pushCard(mMove.card);

			if (motionPlayer == 1) {
				layout.cardS = null;
			} else {
				layout.cardN = null;
			}

			motionSeq++;
		} else if (motionSeq == 4) {
			main.engine.setState(7);
			main.engine.setGameState(5);
			nextState = getThinkState();

			anmManager.stop();
			initMotionLayout();

			// His heels gives the dealer 2 points. With automatic pegging the peg moves now and
			// state 7 follows. Otherwise the real turn is kept in motionPlayer while turn 1 waits
			// in state 23.
			if (main.engine.checkHisHeel()) {
				if (checkAutoPegMove()) {
					initDrawMessage();
					drawView();
					// Cleared so that the peg move, not this step, sets what follows.
					nextState = -1;

					clickPlayMovePeg(main.engine.getDealer(), 2, false, 7);
				} else {
					motionPlayer = main.engine.getTurn();
					main.engine.setTurn(1);
					main.engine.setState(23);
					nextState = getThinkState();
					drawView();
				}
			} else {
				initDrawMessage();
				drawView();
			}
			return;
		}
		setAnimationCutUpcard();
	}

	//***************************************************************************************
	//	Logic - Play animation
	//***************************************************************************************

	void setAnimationPlay() {
		if (main.engine.getTurn() == 1) {
			setAnimationPlayS();
		} else {
			setAnimationPlayN();
		}
	}

	void exitAnimationPlay() {
		if (main.engine.getTurn() == 1) {
			exitAnimationPlayS();
		} else {
			exitAnimationPlayN();
		}
	}

	void setAnimationPlayS() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();

			// Replace hand
			Card[] clist = main.engine.getPlayerHand();
			if (main.engine.getCardCount(clist) == main.engine.getCountHand()) {
				// The hand is backed up only while it is still full, i.e. before the first card of
				// the play.
				backupHandS = main.engine.copyCardList(clist);
			}
			int size = main.engine.getCardCount(clist);
			Card[] moveCards = new Card[size];
			DrawBitmap[] moveBmpS = new DrawBitmap[size];
			DrawBitmap[] moveBmpD = new DrawBitmap[size];

			// Get selected card
			int index = 0;
			int j = 0;
			for (int i=0; i<clist.length; i++) {
				Card card = clist[i];
				if (card == null) {
					continue;
				} else {
					moveCards[index] = card;
					moveBmpS[index] = getBitmapAreaHandS(size, index);
					// The played card is found by value. Once it is nulled, clist[motionIndex] is
					// null and no later card matches. The others move to the slots of a hand one
					// card smaller, e.g. playing index 1 of 4 sends the rest to slots 0, 1 and 2.
					if (clist[motionIndex] != null && clist[i].equalValue(clist[motionIndex])) {
						moveBmpD[index] = getBitmapArea(getPosXDiscardNext(clist[i]), posDiscardY1);
						motionCard = clist[i];
						clist[i] = null;
					} else {
						moveBmpD[index] = getBitmapAreaHandS(size-1, j++);
					}
					index++;
				}
			}

			setMotionMoveAll(moveCards, moveBmpS, moveBmpD, 2);

			// Control mode 2 puts the card into the discard right away
			if (main.settings.getControl() == 2) {
				main.engine.pushCardInDiscard(1, motionCard);
				anmManager.init(5, 0);
			} else {
				layout.cardS = motionCard;
				anmManager.init(5, 6);
			}
		} else if (motionSeq == 1) {
			int comb = main.engine.getDiscardComb();
			int mw = getDrawMessageWidth(comb);
			DrawBitmap[] areas = getDrawMessageComb(comb, motionScore);
			initDrawMessage();
			setDrawMessage(areas, mw);
			drawView();

			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(5, 4);
			} else {
				anmManager.init(5, 0);
			}
		} else if (motionSeq == 2) {
			initMotionTime();
			motionPlayer = 1;
			motionMovePeg = main.engine.getMovePeg(motionPlayer);
			setAnmFlgPeg(motionMovePeg);
			if (main.settings.checkEanbledBoard()) {
				if (main.settings.getAnimationPegZoom()) {
					int pos = main.engine.getPegScore(motionMovePeg);
					// The board position is the peg's score plus motionMovePegIndex, which
					// exitAnimationPlayS resets to 0. The peg grows to 1.7 here and shrinks back
					// in step 4.
					int index = motionMovePegIndex + pos;
					DrawBitmap dbp = viewBoard.getAreaBoardPegFrom(motionPlayer, index);
					setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), dbp.getPosX(), dbp.getPosY(), motionTimeZoomPeg, 1.0f, 1.7f);
					anmManager.init(5, 14);
				} else {
					anmManager.init(5, 0);
				}
			} else {
				anmManager.init(5, 0);
			}
		} else if (motionSeq == 3) {
			if (main.settings.checkEanbledBoard()) {
				// The peg target is the old score plus the points. setScore runs only after the
				// peg move, so getScoreS still holds the old score here.
				int setScore = motionScore + main.engine.getScoreS();
				setAnimationPolyMoveImage(motionPlayer, motionMovePeg, setScore);
				anmManager.init(5, 13);
			} else {
				anmManager.init(5, 0);
			}
		} else if (motionSeq == 4) {
			if (main.settings.checkEanbledBoard()) {
				if (main.settings.getAnimationPegZoom()) {
					int pos = main.engine.getPegScore(motionMovePeg);
					int index = motionMovePegIndex + pos;
					DrawBitmap dbp = viewBoard.getAreaBoardPegTo(motionPlayer, index);
					setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), dbp.getPosX(), dbp.getPosY(), motionTimeZoomPeg, 1.7f, 1.0f);
					anmManager.init(5, 14);
				} else {
					anmManager.init(5, 0);
				}
			} else {
				anmManager.init(5, 0);
			}
		} else if (motionSeq == 5) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(5, 4);
		} else if (motionSeq == 6) {
			int total = main.engine.getDiscardPoint();
			DrawBitmap[] areas = getDrawMessageCount(total);
			initDrawMessage();
			setDrawMessage(areas, posMsgWidthSmall);

			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(5, 4);
			} else {
				anmManager.init(5, 0);
			}
		} else if (motionSeq == 7) {
			anmManager.init(5, 0);
		}
		startAnimation();
	}

	void exitAnimationPlayS() {
		if (motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();

			main.soundManager.play(1);

			// Put the card into the discard & get combination
			if (main.settings.getControl() != 2) {
				// Control mode 2 already pushed the card into the discard when the move started,
				// so here it is pushed only for the other modes. Pushing it in both places would
				// add it twice.
				main.engine.pushCardInDiscard(1, motionCard);
				layout.cardS = null;
			}

			// A pending Go reset clears the Go flag once a new card is played.
			if (main.engine.flgGoReset) {
				main.engine.flgGo = false;
				main.engine.flgGoReset = false;
			}

			int comb = main.engine.getDiscardComb();
			motionScore = main.engine.getDiscardCombPoint(comb);

			if (motionScore == 0) {
				// With no points, the peg steps 1 to 5 are skipped and the count message follows.
				motionSeq = 6;
			} else {
				main.engine.setState(15);
				motionSeq++;
			}
			motionMovePegIndex = 0;
		} else if (motionSeq == 1) {
			if (checkAutoPegMove()) {
				motionSeq++;
			} else {
				// For manual pegging the real turn is saved in motionPlayer and turn 1 waits in
				// state 25. The return ends the chain.
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(1);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(25);
				drawView();
				return;
			}
		} else if (motionSeq == 2) {
			motionSeq++;
		} else if (motionSeq == 3) {
			motionSeq++;
		} else if (motionSeq == 4) {
			if (main.settings.checkEanbledBoard()) {
				main.soundManager.play(3);
			}
			clearAnmFlgPeg();

			// Apply score
			main.engine.setScore(motionPlayer, motionScore);

			// Check game end
			if (main.engine.isGameEnd()) {
				// On game end the chain stops before the count message and passes to the score
				// dialog.
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
				main.engine.setState(16);
				runScoreDialogThread();
				return;
			}
			motionSeq++;
		} else if (motionSeq == 5) {
			motionSeq++;
		} else if (motionSeq == 6) {
			CardLayout layout = main.engine.getCardLayout();
			int total = main.engine.getLastScore();

			if (checkAutoPegMove()) {
				motionSeq++;
			} else if (total <= 0 || checkAnimationPlayGo(layout.handN)) {
				motionSeq++;
			} else {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(1);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(26);
				drawView();
				return;
			}
		} else if (motionSeq == 7) {
			CardLayout layout = main.engine.getCardLayout();
			int total = main.engine.getLastScore();
			int limit = main.engine.getDiscardPoint();

			if (checkAnimationPlayGo(layout.handN)) {
				// The turn is kept after a Go or when the count reached 15 or 31.
				if (!main.engine.flgGo && limit != 15 && limit != 31) {
					changeTurn();
				}
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(7);
				drawView();
				return;
			}

			// A count of 31 ends any pending Go.
			if (limit == 31) {
				main.engine.flgGo = false;
			}

			// && binds tighter than ||, so the turn passes automatically when North still holds
			// cards and no Go is pending, or when South is out of cards and the play has not
			// ended.
			boolean autoTurn = main.engine.getCardCount(layout.handN) > 0 && !main.engine.flgGo
					|| main.engine.getCardCount(layout.handS) == 0 && !main.engine.isPlayEnd();
			int next = 7;
			if (main.engine.isPlayEnd()) {
				// State 9 follows once the play has ended. Otherwise play resumes in state 7.
				next = 9;
			}

			nextState = -1;
			anmManager.stop();
			initMotionLayout();
			clickPlayMovePeg(1, total, autoTurn, next);
			return;
		}
		// This call dispatches on the turn again, so every turn change in this method is followed
		// by a return before reaching it.
		setAnimationPlay();
	}

}
