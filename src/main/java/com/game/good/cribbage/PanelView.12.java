package com.game.good.cribbage;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {

	CardComb[] motionAutoList;
	int motionAutoIndex;
	boolean checkAuto;
	ArrayList<CardComb> checkedCombList = new ArrayList<>();
	int motionMovePegIndex;
	int motionMovePeg;
	int motionIndex;
	int motionPlayer;
	int motionScore;
	int motionNextState;
	Card[] backupHandN;
	Card[] backupHandS;
    PanelViewBoard viewBoard;
    int motionTimeWaitMsg;
	boolean motionSelectedPile;
	int[] motionSelectedIndex;
	Card[] motionSelectedCard;

	// ************************************************************
	// Drawing Bitmap Setting
	// ************************************************************
	DrawBitmap[] bmpAreaDiscard = new DrawBitmap[14];
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[7];
	DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];
	DrawBitmap bmpAreaPile;

	int motionTimeZoomPeg;

	// ************************************************************
	// Position setting
	// ************************************************************
	int posDiscardY2;

	int posMsgWidthSmall;
	int posCombY;

	// ************************************************************
	// Animation Cribbage
	// ************************************************************
	int motionSeq;

	void setAnimationPlayN() {
		// 0: flip the selected card in hand
		// 1: move the card from hand to the discard pile
		// 2: show the combination message
		// 3: zoom in on the peg at its current position
		// 4: move the peg along the board
		// 5: zoom out on the peg at its new position
		// 6: wait
		// 7: show the discard count message
		// 8: finish
		if (motionSeq == 0) {
			Card[] handN = main.engine.getPlayerHand();
			int handNSize = main.engine.getCardCount(handN);
			// The backup is taken only while the hand is still full, so it holds the hand from
			// before the first play of the round; later plays keep that copy for
			// setAnimationPlayBack to restore.
			if(handNSize == main.engine.getCountHand()) {
				this.backupHandN = main.engine.copyCardList(handN);
			}
			setMotionFlip(handN[motionIndex], bmpAreaHandN[motionIndex], 2);
			// Each sequence passes its own first argument (5 here; 6, 7 and 8 in the others). A
			// second argument of 0 is used in every branch that sets up no motion.
			anmManager.init(5,2);
		} else if (motionSeq == 1) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			Card[] handN = main.engine.getPlayerHand();
			int length = main.engine.getCardCount(handN);

			Card[] moveCard = new Card[length];
			DrawBitmap[] startArea = new DrawBitmap[length];
			DrawBitmap[] endArea = new DrawBitmap[length];
			int index = 0;
			int areaIndex = 0;
			for (int i = 0; i < handN.length; i++) {
				if (handN[i] == null) continue;
				moveCard[index] = handN[i];
				startArea[index] = getBitmapAreaHandN(length, index);
				// The null check on the selected slot means only one card moves: once that slot is
				// cleared, later cards with an equal value fall through to the else branch.
				if (handN[motionIndex] != null && handN[i].equalValue(handN[motionIndex])) {
					endArea[index] = getBitmapArea(getPosXDiscardNext(handN[i]), posDiscardY2);
					cardsForDisplay.cardN = handN[i];
					handN[i] = null;
				} else {
					// Kept cards are laid out for one fewer slot, and areaIndex counts only kept
					// cards so they close up the gap left by the played card.
					endArea[index] = getBitmapAreaHandN(length-1, areaIndex);
					areaIndex++;
				}
				index++;
			}
			setMotionMoveAll(moveCard, startArea, endArea, 2);
			anmManager.init(5,6);
		} else if (motionSeq == 2) {
			int comb = main.engine.getDiscardComb();
			int width = getDrawMessageWidth(comb);
			DrawBitmap[] bmp = getDrawMessageComb(comb, motionScore);
			initDrawMessage();
			setDrawMessage(bmp, width);
			// In replay mode the message is held for motionTimeWaitMsg before continuing.
			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(5,4);
			} else {
				anmManager.init(5,0);
			}
		} else if (motionSeq == 3) {
			initMotionTime();
			// This sequence always moves player 2's peg, the same player used for the discard and
			// clickPlayMovePeg.
			motionPlayer = 2;
			motionMovePeg = main.engine.getMovePeg(motionPlayer);
			setAnmFlgPeg(motionMovePeg);
			if (main.settings.checkEanbledBoard() && main.settings.getAnimationPegZoom()) {
				// Peg slot is the peg's stored score offset by motionMovePegIndex, which
				// exitAnimationPlayN resets to 0 after each play.
				int peg = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;

				DrawBitmap area = viewBoard.getAreaBoardPegFrom(motionPlayer, peg);
				setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer),
						area.getPosX(), area.getPosY(), motionTimeZoomPeg, 1.0f, 1.7f);
				anmManager.init(5,14);
			} else {
				anmManager.init(5,0);
			}
		} else if (motionSeq == 4) {
			if (!main.settings.checkEanbledBoard()) {
				anmManager.init(5,0);
			} else {
				int scoreN = main.engine.getScoreN();
				// Target position is the current score plus the points from this play, e.g. 20 + 2
				// moves the peg to 22.
				int score = motionScore + scoreN;
				setAnimationPolyMoveImage(motionPlayer, motionMovePeg, score);
				anmManager.init(5,13);
			}
		} else if (motionSeq == 5) {
			if (main.settings.checkEanbledBoard() && main.settings.getAnimationPegZoom()) {
				int peg = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;

				DrawBitmap area = viewBoard.getAreaBoardPegTo(motionPlayer, peg);
				setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer),
						area.getPosX(), area.getPosY(), motionTimeZoomPeg, 1.7f, 1.0f);
				anmManager.init(5,14);
			} else {
				anmManager.init(5,0);
			}
		} else if (motionSeq == 6) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(5,4);
		} else if (motionSeq == 7) {
			int discardPoint = main.engine.getDiscardPoint();
			DrawBitmap[] bmp = getDrawMessageCount(discardPoint);
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			if (main.context.isReplayMode()) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(5,4);
			} else {
				anmManager.init(5,0);
			}
		} else if (motionSeq == 8) {
			anmManager.init(5,0);
		}
		startAnimation();
	}

	void exitAnimationPlayN() {
		if (motionSeq == 0) {
			mFlip.card.setReverse(false);
			motionSeq++;
		} else if (motionSeq == 1) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			main.soundManager.play(1);
			main.engine.pushCardInDiscard(2, cardsForDisplay.cardN);
			cardsForDisplay.cardN = null;
			// A pending Go reset is applied only after the card is pushed, so getDiscardComb below
			// sees the new discard.
			if (main.engine.flgGoReset) {
				main.engine.flgGo = false;
				main.engine.flgGoReset = false;
			}
			int comb = main.engine.getDiscardComb();
			motionScore = main.engine.getDiscardCombPoint(comb);
			// A play that scores nothing skips the message and peg steps (2 to 6) and goes
			// straight to the count message.
			if (motionScore == 0) {
				motionSeq = 7;
			} else {
				main.engine.setState(15);
				motionSeq++;
			}
			motionMovePegIndex = 0;
		} else if (motionSeq == 2) {
			// Without automatic peg movement the sequence stops here and state 25 waits for the
			// player to move the peg; motionPlayer keeps the current turn before the turn is set
			// to 1.
			boolean autoPegMove = checkAutoPegMove();
			if (autoPegMove) {
				motionSeq++;
			} else {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(1);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(25);
				drawView();
				return;
			}
		} else if (motionSeq == 3) {
			motionSeq++;
		} else if (motionSeq == 4) {
			motionSeq++;
		} else if (motionSeq == 5) {
			if (main.settings.checkEanbledBoard()) {
				main.soundManager.play(3);
			}
			clearAnmFlgPeg();
			main.engine.setScore(motionPlayer, motionScore);
			// If this score ends the game, the sequence stops at state 16 and the score dialog
			// opens instead of the remaining steps.
			if (main.engine.isGameEnd()) {
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
				main.engine.setState(16);
				runScoreDialogThread();
				return;
			} else {
				motionSeq++;
			}
		} else if (motionSeq == 6) {
			motionSeq++;
		} else if (motionSeq == 7) {
            CardLayout cardsForDisplay = main.engine.getCardLayout();
			int discardPoint = main.engine.getLastScore();

			boolean autoPegMove = checkAutoPegMove();
			if (autoPegMove) {
				motionSeq++;
			} else if (discardPoint > 0 && !checkAnimationPlayGo(cardsForDisplay.handS)) {
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(1);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(26);
				drawView();
				return;
			} else {
				motionSeq++;
			}
		} else if (motionSeq == 8) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			int discardPoint = main.engine.getLastScore();
			int discardtotal = main.engine.getDiscardPoint();
			boolean animationPlayGo = checkAnimationPlayGo(cardsForDisplay.handS);
			if (animationPlayGo) {
				// The turn passes only if no Go is pending and the count did not land on 15 or 31.
				if (!main.engine.flgGo &&
					!(discardtotal == 15 || discardtotal == 31)) {
					changeTurn();
				}
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(7);
				drawView();
				return;
			} else {
				// Reaching 31 ends any Go, so the flag is cleared before flgChange is decided.
				if (discardtotal == 31) {
					main.engine.flgGo = false;
				}
				boolean flgChange = false;
				if (main.engine.getCardCount(cardsForDisplay.handS) > 0 &&
					!main.engine.flgGo) {
					flgChange = true;
				}
				else if (main.engine.getCardCount(cardsForDisplay.handN) == 0 && !main.engine.isPlayEnd()) {
            		flgChange = true;
				}
				// This local shadows the nextState field; the field is set to -1 and the local (9
				// once play has ended, else 7) goes to clickPlayMovePeg.
				int nextState = 7;
				if (main.engine.isPlayEnd())
					nextState = 9;
                this.nextState = -1;
				anmManager.stop();
				initMotionLayout();
				clickPlayMovePeg(2, discardPoint, flgChange, nextState);
				return;
			}
		}
		setAnimationPlay();
	}

	/**
	 * Returns false for an empty hand. While Go is set, it is true only if checkGo() holds and the
	 * last score was 1; otherwise it is true unless the count is 15 or 31.
	 */
	boolean checkAnimationPlayGo(Card[] hand) {
        if (main.engine.getCardCount(hand) == 0)
            return false;
		int discardPoint = main.engine.getLastScore();
		int discardtotal = main.engine.getDiscardPoint();
		if (main.engine.flgGo) {
			if (main.engine.checkGo() && discardPoint == 1)
				return true;
		} else {
			if (discardtotal != 15 && discardtotal != 31)
				return true;
		}
		return false;
	}

	void setAnimationPlayBack() {
		if (motionSeq == 0) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(6,4);
		} else if (motionSeq == 1) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			Card[] hand = cardsForDisplay.handN;
			int[] index = getFlipCardIndex(hand);
			// With no face-down cards there is nothing to flip; the empty step is still started so
			// its exit handler advances the sequence.
			if (index.length == 0) {
				anmManager.init(6,0);
				startAnimation();
				return;
			}

			Card[] moveCard = new Card[index.length];
			DrawBitmap[] flipArea = new DrawBitmap[index.length];
			for (int i = 0; i < index.length; i++) {
				moveCard[i] = hand[index[i]];
				flipArea[i] = bmpAreaHandN[index[i]];
			}
			setMotionFlipAll(moveCard, flipArea, 2);
			anmManager.init(6,3);
		} else if (motionSeq == 2) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			initDrawMessage();

			int autoSort = main.settings.getAutoSort();
			// Sort mode 3 is mapped to 2 before re-sorting the restored hand.
			if (autoSort == 3)
				autoSort = 2;
			backupHandN = main.engine.getSortedCard(backupHandN, autoSort, false);

			int lenAreaS = main.engine.getCardCount(backupHandS);
			int lenAreaN = main.engine.getCardCount(backupHandN);
			int lenAll = lenAreaS + lenAreaN;

			// Arrays are sized from the backed-up hands, so discard cards plus cards left in both
			// hands must add up to lenAreaS + lenAreaN.
			Card[] moveCard = new Card[lenAll];
			DrawBitmap[] startArea = new DrawBitmap[lenAll];
			DrawBitmap[] endArea = new DrawBitmap[lenAll];

			int index = 0;
			Card[] discard = cardsForDisplay.discard.getCardList();
			for (int i = 0; i < discard.length; i++) {
				moveCard[index] = discard[i];
				startArea[index] = bmpAreaDiscard[i];
				// Discard owner 1 returns the card to the S hand; any other owner returns it to
				// the N hand.
				if (main.engine.discardPlayer[i] == 1) {
					endArea[index] = getBitmapAreaHandS(lenAreaS,
						main.engine.getCardListIndexFromCard(backupHandS, discard[i]));
				} else {
					endArea[index] = getBitmapAreaHandN(lenAreaN,
						main.engine.getCardListIndexFromCard(backupHandN, discard[i]));
				}
				index++;
			}
			Card[] handS = cardsForDisplay.handS;
			int len = main.engine.getCardCount(handS);
			int areaIndex = 0;
			for (int i = 0; i < handS.length; i++) {
				if (handS[i] == null) continue;
				moveCard[index] = handS[i];
				startArea[index] = getBitmapAreaHandS(len, areaIndex);
				endArea[index] = getBitmapAreaHandS(lenAreaS,
					main.engine.getCardListIndexFromCard(backupHandS, handS[i]));
				areaIndex++;
				index++;
			}
			Card[] handN = cardsForDisplay.handN;
			len = main.engine.getCardCount(handN);
			areaIndex = 0;
			for (int i = 0; i < handN.length; i++) {
				if (handN[i] == null) continue;
				moveCard[index] = handN[i];
				startArea[index] = getBitmapAreaHandN(len, areaIndex);
				endArea[index] = getBitmapAreaHandN(lenAreaN,
					main.engine.getCardListIndexFromCard(backupHandN, handN[i]));
				areaIndex++;
				index++;
			}
			setMotionMoveAll(moveCard, startArea, endArea, 2);
			anmManager.init(6,6);
		}
		startAnimation();
	}

	void exitAnimationPlayBack() {
		if (motionSeq == 0) {
			motionSeq++;
		} else if (motionSeq == 1) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			Card[] handN = cardsForDisplay.handN;
			for (int i = 0; i < handN.length; i++) {
				if (handN[i] == null) continue;
				handN[i].setReverse(false);
			}
			motionSeq++;
		} else if (motionSeq == 2) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			// Restoring the backups resets the round for play from the non-dealer.
			setTurn(main.engine.getNonDealer());
			cardsForDisplay.discard.clear();
			cardsForDisplay.handS = backupHandS;
			cardsForDisplay.handN = backupHandN;
			main.engine.setState(10);
			main.engine.setGameState(6);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		setAnimationPlayBack();
	}

	void setAnimationShow() {
		if (motionSeq == 0) {
			main.soundManager.play(2);
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			int len = motionSelectedIndex.length;
			int index = 0;
			if (motionSelectedPile) {
				len++;
			}

			Card[] hand = main.engine.getPlayerHand();
			Card[] moveCard = new Card[len];
			DrawBitmap[] startArea = new DrawBitmap[len];
			DrawBitmap[] endArea = new DrawBitmap[len];
            int x = getPosXComb(len);
            int marginX = getPosXCombMargin(len);
            int y = (int)(posCombY*main.getRatioY());

			// The pile card, when selected, always takes the first meld slot. setAnimationShowBack
			// and exitAnimationShowBack rely on this order when returning cards.
			if (motionSelectedPile) {
				moveCard[index] = cardsForDisplay.pile.getTopCard();
				startArea[index] = bmpAreaPile;
				endArea[index] = getBitmapAreaWithoutRatio(x, y);
				cardsForDisplay.meld.pushCard(cardsForDisplay.pile.popCard());
				index++;
			}
			for (int i = 0; i < motionSelectedIndex.length; i++) {
				moveCard[index] = hand[motionSelectedIndex[i]];
				if (main.engine.getTurn() == 1) {
					startArea[index] = bmpAreaHandS[motionSelectedIndex[i]];
				} else {
					startArea[index] = bmpAreaHandN[motionSelectedIndex[i]];
				}
				// Hand cards are offset by index, so with a pile card and two hand cards (len 3)
				// they land at x + marginX and x + 2*marginX.
				endArea[index] = getBitmapAreaWithoutRatio(x + marginX*index, y);
				cardsForDisplay.meld.pushCard(hand[motionSelectedIndex[i]]);
				hand[motionSelectedIndex[i]] = null;
				index++;
			}
			setMotionMoveAllTypeC(moveCard, startArea, endArea, 2);
			anmManager.init(7,8);
		} else if (motionSeq == 1) {
			// The combination is scored against checkedCombList, and the returned list replaces it
			// so later checks in this show see this one.
			int comb = main.engine.getComb(motionSelectedCard, checkedCombList);
			CardComb cc = new CardComb(motionSelectedCard, comb);
			int combPoint = main.engine.getValidCombPoint(motionSelectedCard, cc.getComb(), checkedCombList);
			main.engine.addPlayerCombScore(combPoint);
			checkedCombList = main.engine.addCardComb(cc, checkedCombList);
			int w = getDrawMessageWidth(cc.getComb());
			DrawBitmap[] bmp = getDrawMessageComb(cc.getComb(), combPoint);
			initDrawMessage();
			setDrawMessage(bmp, w);
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitMsg);
			anmManager.init(7,4);
		}
		startAnimation();
	}

	void exitAnimationShow() {
		if (motionSeq == 0) {
			motionSeq++;
		} else if (motionSeq == 1) {
			// The show always ends by reversing itself, running the return animation from step 0.
			motionSeq = 0;
			setAnimationShowBack();
			return;
		}
		setAnimationShow();
	}

	void setAnimationShowBack() {
		if (motionSeq == 0) {
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			initDrawMessage();
			int len = motionSelectedIndex.length;
			int index = 0;
			if (motionSelectedPile) {
				len++;
			}
			// Cards are taken in meld order, which matches the area order built below: pile first,
			// then hand slots.
			Card[] moveCard = cardsForDisplay.meld.getCardList();
			DrawBitmap[] startArea = new DrawBitmap[len];
			DrawBitmap[] endArea = new DrawBitmap[len];
            int x = getPosXComb(len);
            int marginX = getPosXCombMargin(len);
            int y = (int)(posCombY*main.getRatioY());
			if (motionSelectedPile) {
				startArea[index] = getBitmapAreaWithoutRatio(x, y);
				endArea[index] = bmpAreaPile;
				index++;
			}
			for (int i = 0; i < motionSelectedIndex.length; i++) {
				if (main.engine.getTurn() == 1) {
					endArea[index] = bmpAreaHandS[motionSelectedIndex[i]];
				} else {
					endArea[index] = bmpAreaHandN[motionSelectedIndex[i]];
				}
				startArea[index] = getBitmapAreaWithoutRatio(x + marginX*index, y);
				index++;
			}
			setMotionMoveAllTypeC(moveCard, startArea, endArea, 2);
			anmManager.init(8,8);
		}
		startAnimation();
	}

	void exitAnimationShowBack() {
		if (motionSeq == 0) {
			int index = 0;
			CardLayout cardsForDisplay = main.engine.getCardLayout();
			Card[] cards = cardsForDisplay.meld.getCardList();
			if (motionSelectedPile) {
				cardsForDisplay.pile.pushCard(cards[index]);
				index++;
			}
			Card[] hand = main.engine.getPlayerHand();
			for (int i = 0; i < motionSelectedIndex.length; i++) {
				// Each card goes back to the hand slot it came from, in the order it was pushed to
				// the meld.
				hand[motionSelectedIndex[i]] = cards[index];
				index++;
			}
			cardsForDisplay.meld.clear();
			main.engine.setState(motionNextState);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			// In auto mode this either shows the next queued combination or finishes. nextState is
			// set to -1 when another action has been started.
			if (checkAuto) {
				if (motionAutoIndex < motionAutoList.length) {
					nextState = -1;
					clickCombinationAutoShow();
				} else {
					if (clickCombinationDone()) {
						nextState = -1;
					} else {
						nextState = getThinkState();
					}
				}
			}
			return;
		}
		setAnimationShowBack();
	}

}
