package com.game.good.cribbage;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {

	DrawBitmap[] bmpAreaHandS = new DrawBitmap[7];
	DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];

	DrawBitmap bmpAreaPile;
	DrawBitmap bmpAreaWasteS;
	DrawBitmap bmpAreaCribS;
	DrawBitmap bmpAreaWasteN;
	DrawBitmap bmpAreaCribN;

	int posCombY;

	PanelViewBoard viewBoard;

	int motionTimeMovePeg;
	int motionTimeZoomPeg;
	int motionTimeWaitMsg;

	boolean anmFlgPegS1;
	boolean anmFlgPegS2;
	boolean anmFlgPegN1;
	boolean anmFlgPegN2;

	void initLanguage() {
	}

	void setAnimationShowCrib() {

		if ( motionSeq == 0 ) {
			main.soundManager.play(2);

			Card[] handList = main.engine.getPlayerHand();
			int handCount = main.engine.getCardCount(handList);
			Card[] card = new Card[handCount];
			DrawBitmap[] from = new DrawBitmap[handCount];
			DrawBitmap[] to = new DrawBitmap[handCount];

			int index = 0;
			for ( int i = 0; i < handList.length; i++ ) {
				if ( handList[i] != null ) {
					card[index] = handList[i];
					if ( main.engine.getTurn() == 1 ) {
						from[index] = bmpAreaHandS[i];
						to[index] = bmpAreaWasteS;
					} else {
						from[index] = bmpAreaHandN[i];
						to[index] = bmpAreaWasteN;
					}
					index++;
				}
			}

			setMotionMoveAll(card, from, to, 2);
			anmManager.init(9, 6);

		} else if ( motionSeq == 1 ) {
			Card[] card = main.engine.getPlayerWaste().getCardList();
			DrawBitmap[] rect = new DrawBitmap[card.length];
			for ( int i = 0; i < card.length; i++ ) {
				if ( main.engine.getTurn() == 1 ) {
					rect[i] = bmpAreaWasteS;
				} else {
					rect[i] = bmpAreaWasteN;
				}
			}
			setMotionFlipAll(card, rect, 2);
			anmManager.init(9, 3);

		} else if ( motionSeq == 2 ) {
			main.soundManager.play(2);

			Card[] cribCard = main.engine.getPlayerCrib().getCardList();

			// sort the crib cards
			if ( main.engine.getTurn() == 2 ) {
				int sortType = main.settings.getAutoSort();
				// For the north crib, sort type 3 is treated as 2. In step 4 below, type 3 skips
				// the south sort entirely.
				if ( sortType == 3 ) sortType = 2;
				cribCard = main.engine.getSortedCard(cribCard, sortType, false);
			}

			Card[] card = new Card[cribCard.length];
			DrawBitmap[] from = new DrawBitmap[cribCard.length];
			DrawBitmap[] to = new DrawBitmap[cribCard.length];

			for ( int i = 0; i < cribCard.length; i++ ) {
				card[i] = cribCard[i];
				if ( main.engine.getTurn() == 1 ) {
					from[i] = bmpAreaCribS;
					to[i] = getBitmapAreaHandS(cribCard.length, i);
				} else {
					from[i] = bmpAreaCribN;
					to[i] = getBitmapAreaHandN(cribCard.length, i);
				}
			}
			// The crib is emptied before its cards move, so until exit step 2 copies them into the
			// player hand they exist only in mMoveAllTypeC.card.
			main.engine.getPlayerCrib().clear();
			setMotionMoveAllTypeC(card, from, to, 0);
			anmManager.init(9, 8);

		} else if ( motionSeq == 3 ) {
			// The crib cards are read back from mMoveAllTypeC, because the crib itself was cleared
			// in step 2.
			Card[] card = new Card[mMoveAllTypeC.card.length];
			DrawBitmap[] rect = new DrawBitmap[mMoveAllTypeC.card.length];
			for ( int i = 0; i < mMoveAllTypeC.card.length; i++ ) {
				card[i] = mMoveAllTypeC.card[i];
				if ( main.engine.getTurn() == 1 ) {
					rect[i] = getBitmapAreaHandS(card.length, i);
				} else {
					rect[i] = getBitmapAreaHandN(card.length, i);
				}
			}
			setMotionFlipAll(card, rect, 2);
			anmManager.init(9, 3);

		} else if ( motionSeq == 4 ) {
			CardLayout layout = main.engine.getCardLayout();
			// sort here
			int sortType = main.settings.getAutoSort();
			if ( main.engine.getTurn() == 2 || sortType == 3 ) {
				anmManager.init(9, 0);
				startAnimation();
				return;
			}

			// sort
			int handCount = main.engine.getCardCount(layout.handS);
			Card[] sortedCard = main.engine.getSortedCard(layout.handS, sortType, true);
			DrawBitmap[] from = new DrawBitmap[sortedCard.length];
			DrawBitmap[] to = new DrawBitmap[sortedCard.length];
			for ( int i = 0; i < sortedCard.length; i++ ) {
				to[i] = getBitmapAreaHandS(handCount, i);
				for ( int j = 0; j < layout.handS.length; j++ ) {
					// Cards are matched by key to find each sorted card's current slot in the hand
					// layout.
					if ( layout.handS[j] != null && sortedCard[i].getKey() == layout.handS[j].getKey() ) {
						from[i] = getBitmapAreaHandS(handCount, j);
						break;
					}
				}
			}
			// initialize hand
			for ( int i = 0; i < layout.handS.length; i++ ) {
				// The south hand is emptied here, so the sorted cards exist only in mMoveAll.card
				// until exit step 4 writes them back in sorted order.
				layout.handS[i] = null;
			}

			setMotionMoveAll(sortedCard, from, to);
			anmManager.init(9, 6);
		}
		startAnimation();
	}

	void exitAnimationShowCrib() {
		if ( motionSeq == 0 ) {
			CardPile waste = main.engine.getPlayerWaste();
			Card[] handList = main.engine.getPlayerHand();
			for ( int i = 0; i < handList.length; i++ ) {
				if ( handList[i] != null ) {
					waste.pushCard(handList[i]);
					handList[i] = null;
				}
			}
			motionSeq++;
		} else if (motionSeq == 1) {
			Card[] card = main.engine.getPlayerWaste().getCardList();
			for ( int i = 0; i < card.length; i++ ) {
				card[i].setReverse(true);
			}
			motionSeq++;
		} else if (motionSeq == 2) {
			Card[] hand = main.engine.getPlayerHand();
			for ( int i = 0; i < mMoveAllTypeC.card.length; i++ ) {
				hand[i] = mMoveAllTypeC.card[i];
			}
			motionSeq++;
		} else if (motionSeq == 3) {
			for ( int i = 0; i < mFlipAll.card.length; i++ ) {
				mFlipAll.card[i].setReverse(false);
			}
			motionSeq++;
		} else if (motionSeq == 4) {
			CardLayout layout = main.engine.getCardLayout();
			// This test must stay the exact negation of the skip test in step 4 of
			// setAnimationShowCrib, or handS would be left empty, or overwritten without a sort
			// having run.
			if ( main.engine.getTurn() == 1 && main.settings.getAutoSort() != 3 ) {
				for ( int i = 0; i < mMoveAll.card.length; i++ ) {
					layout.handS[i] = mMoveAll.card[i];
				}
			}
			main.engine.setState(12);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		setAnimationShowCrib();
	}

	void setAnmFlgPeg(int pegIndex) {
		// All flags are cleared first, so at most one is set. Indexes other than 1 to 4 leave none
		// set.
		clearAnmFlgPeg();
		switch ( pegIndex ) {
		case 1:
			anmFlgPegS1 = true;
			break;
		case 2:
			anmFlgPegS2 = true;
			break;
		case 3:
			anmFlgPegN1 = true;
			break;
		case 4:
			anmFlgPegN2 = true;
			break;
		}
	}

	void clearAnmFlgPeg() {
		anmFlgPegS1 = false;
		anmFlgPegS2 = false;
		anmFlgPegN1 = false;
		anmFlgPegN2 = false;
	}

	int motionMovePeg;
	int motionMovePegIndex;

	void setAnimationPlayMovePeg() {
		if ( motionSeq == 0 ) {
			// The index is reset at the start of each peg move, because setAnimationPolyMoveImage
			// adds to it.
			motionMovePegIndex = 0;
			anmManager.init(10, 0);

		} else if ( motionSeq == 1 ) {
			initMotionTime();
			motionMovePeg = main.engine.getMovePeg(motionPlayer);

			if ( main.settings.checkEanbledBoard() ) {
				// zoom in on the peg before it moves
				if ( motionScore != 0 ) {
					setAnmFlgPeg(motionMovePeg);
					if ( !main.settings.getAnimationPegZoom() ) {
						anmManager.init(10, 0);
					} else {
						// In step 1 motionMovePegIndex is still 0, so this is the peg's current
						// hole.
						int pegIndex = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;
						DrawBitmap areaFrom = viewBoard.getAreaBoardPegFrom(motionPlayer, pegIndex);
						setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), areaFrom.getPosX(), areaFrom.getPosY(), motionTimeZoomPeg, 1.0f, 1.7f);
						anmManager.init(10, 14);
					}
				} else {
					anmManager.init(10, 0);
				}
			} else {
				anmManager.init(10, 0);
			}

		} else if ( motionSeq == 2 ) {
			if ( motionScore != 0 && main.settings.checkEanbledBoard() ) {
				int score = motionScore + main.engine.getScore(motionPlayer);
				setAnimationPolyMoveImage(motionPlayer, motionMovePeg, score);
				anmManager.init(10, 13);
			} else {
				anmManager.init(10, 0);
			}

		} else if ( motionSeq == 3 ) {
			// zoom the peg back out at its new hole
			if ( motionScore != 0 && main.settings.checkEanbledBoard() ) {
				if ( !main.settings.getAnimationPegZoom() ) {
					anmManager.init(10, 0);
				} else {
					// After step 2, motionMovePegIndex holds the number of holes moved, so this is
					// the hole the peg landed in.
					int pegIndex = main.engine.getPegScore(motionMovePeg) + motionMovePegIndex;
					DrawBitmap areaTo = viewBoard.getAreaBoardPegTo(motionPlayer, pegIndex);
					setMotionZoomImage(viewBoard.getDrawBitmapPeg(motionPlayer), areaTo.getPosX(), areaTo.getPosY(), motionTimeZoomPeg, 1.7f, 1.0f);
					anmManager.init(10, 14);
				}
			} else {
				anmManager.init(10, 0);
			}

		}
		startAnimation();
	}

	void exitAnimationPlayMovePeg() {
		if ( motionSeq == 0 ) {
			motionSeq++;
		} else if ( motionSeq == 1 ) {
			motionSeq++;
		} else if ( motionSeq == 2 ) {
			motionSeq++;
		} else if ( motionSeq == 3 ) {
			// The score changes only after the zoom-out. A zero score changes nothing, but the
			// turn and state still advance.
			if ( motionScore > 0 ) {
				if ( main.settings.checkEanbledBoard() ) {
					main.soundManager.play(3);
				}
				clearAnmFlgPeg();
				main.engine.setScore(motionPlayer, motionScore);
			}
			if ( motionChangeTurn ) {
				changeTurn();
			}
			main.engine.setState(motionNextState);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();

			// End of game is checked after the new state is set. It overrides every automatic
			// follow-up below.
			if ( main.engine.isGameEnd() ) {
				main.engine.setState(16);
				drawView();
				runScoreDialogThread();
				return;
			} else {
				drawView();
				if ( main.settings.getNetVariant() == 1 && main.engine.checkFreeze() ) {
					if ( !main.engine.flgGo || main.engine.flgGoReset ) {
						nextState = -1;
						clickPlayBack();
					}
				} else if ( main.engine.getState () == 9 ) {
					nextState = -1;
					clickPlayBack();
				} else if ( main.engine.getState () == 13 ) {
					nextState = -1;
					clickShowCrib();
				} else if ( main.engine.getState () == 33 ) {
					nextState = -1;
					// The dealer changes before initGame runs, and then the redeal is started.
					main.engine.changeDealer();
					main.engine.initGame();
					clickRedeal();
				} else if ( main.engine.getState() == 17 || main.engine.getState() == 18 || main.engine.getState() == 19 ) {
					main.engine.setGameState(7);
					
					if ( checkAuto ) {
						nextState = -1;
						// When auto is on, the next entry of motionAutoList is played, or muggins
						// ends once the list is used up.
						if ( motionAutoIndex < motionAutoList.length ) {
							clickMugginsAutoMug();
						} else {
							clickMugginsDone();
						}
					}
				}
				return;
			}
		}
		setAnimationPlayMovePeg();
	}

	// moves the peg hole by hole up to the new score, stopping at the target score
	void setAnimationPolyMoveImage(int player, int peg, int score) {
		DrawBitmap imgPeg = viewBoard.getDrawBitmapPeg(player);
		ArrayList<DrawBitmap> listFrom = new ArrayList<DrawBitmap>();
		ArrayList<DrawBitmap> listTo = new ArrayList<DrawBitmap>();
		DrawBitmap areaFrom;
		DrawBitmap areaTo;

		// motionMovePegIndex counts holes already moved in this peg animation. For example, with
		// getPegScore 12 and score 15 the loop adds the steps 12→13, 13→14 and 14→15, and the
		// index ends at 3.
		int startIndex = main.engine.getPegScore(peg) + motionMovePegIndex;

		for ( int ip = startIndex; ip < score; ip++ ) {
			// Movement stops at the target score. For example, with a target of 20 and a score of
			// 22, the last step is 19→20 and the extra points are not shown.
			if ( ip >= main.engine.getTargetScore() )
				break;
			areaFrom = viewBoard.getAreaBoardPegFrom(player, ip);
			areaTo = viewBoard.getAreaBoardPegTo(player, ip+1);
			listFrom.add(areaFrom);
			listTo.add(areaTo);
			motionMovePegIndex++;
		}

		// The size matches the 1.7 end scale of the zoom-in in step 1, so the peg keeps the same
		// size from the zoom, through the move, to the zoom-out.
		float size = 1.7f;
		if ( !main.settings.getAnimationPegZoom() ) {
			size = 1.0f;
		}

		DrawBitmap[] from = listFrom.toArray(new DrawBitmap[0]);
		DrawBitmap[] to = listTo.toArray(new DrawBitmap[0]);
		// Every hole step plays the ding and keeps one size.
		boolean[] dingFlag = new boolean[from.length];
		float[] sizeFromList = new float[from.length];
		float[] sizeToList = new float[from.length];
		for ( int i = 0; i < dingFlag.length; i++ ) {
			dingFlag[i] = true;
			sizeFromList[i] = size;
			sizeToList[i] = size;
		}

		setMotionPolyMoveImage(imgPeg, from, to, motionTimeMovePeg, imgPeg.getHeight(), 0, dingFlag, sizeFromList, sizeToList);
	}

	CardComb[] motionAutoList;
	int motionAutoIndex;
	boolean checkAuto;

	void debugSetTestData(int[] southRankList, int[] southSuitList, int[] northRankList, int[] northSuitList,
			int pileRank, int pileSuit) {
		CardLayout layout = main.engine.getCardLayout();
		Card[] southHand = layout.handS;
		Card[] northHand = layout.handN;
		int j = 0;
		for ( int i = 0; i < southHand.length; i++ ) {
			if ( southHand[i] != null ) {
				// Each rank and suit list needs at least as many entries as there are non-null
				// cards. They are used in slot order.
				southHand[i].setRank(southRankList[j]);
				southHand[i].setSuit(southSuitList[j]);
				j++;
			}
		}
		j = 0;
		for ( int i = 0; i < northHand.length; i++ ) {
			if ( northHand[i] != null ) {
				northHand[i].setRank(northRankList[j]);
				northHand[i].setSuit(northSuitList[j]);
				j++;
			}
		}

		Card topCard = layout.pile.getTopCard();
		topCard.setRank(pileRank);
		topCard.setSuit(pileSuit);
	}

	int checkGameRank(int player, int winner) {
		// A winner value of 3 gives rank 1 to both players.
		if ( player == winner || winner == 3 ) {
			return 1;
		} else {
			return 2;
		}
	}

	boolean checkGameWinner(int player, int winner) {
		return (player == winner);
	}

	int motionNextState;
	int motionScore;
	int motionPlayer;
	boolean motionChangeTurn;

	//*************************************************************************
	//
	// Muggins
	//
	//*************************************************************************

	int motionSeq;
	Card[] motionSelectedCard;
	int[] motionSelectedIndex;
	boolean motionSelectedPile;
	ArrayList<CardComb> checkedCombList = new ArrayList<CardComb>();

	void setAnimationMuggins() {
		// Sequence:
		//   0 move the pile card (optional) and the selected hand cards to the meld
		//   1 score the combination and show its message
		if ( motionSeq == 0 ) {
			main.soundManager.play(2);

			CardLayout layout = main.engine.getCardLayout();
			int cardCount = motionSelectedIndex.length;
			if ( motionSelectedPile ) cardCount++;
			Card[] hand = main.engine.getOpponentHand();

			Card[] card = new Card[cardCount];
			DrawBitmap[] from = new DrawBitmap[cardCount];
			DrawBitmap[] to = new DrawBitmap[cardCount];
			int startX = getPosXComb(cardCount);
			int margin = getPosXCombMargin(cardCount);
			// y is already scaled by the Y ratio, which is why the WithoutRatio area is used.
			int y = (int) (posCombY * main.getRatioY());

			int k = 0;
			if ( motionSelectedPile ) {
				card[0] = layout.pile.getTopCard();
				from[0] = bmpAreaPile;
				// The pile card always goes first, at index 0 and startX. exitAnimationMugginsBack
				// relies on meld[0] being this card when motionSelectedPile is set.
				to[0] = getBitmapAreaWithoutRatio(startX, y);
				layout.meld.pushCard(layout.pile.popCard());
				k++;
			}

			for ( int i = 0; i < motionSelectedIndex.length; i++ ) {
				int index = motionSelectedIndex[i];
				card[k] = hand[index];
				if ( main.engine.getTurn() == 1 ) {
					from[k] = bmpAreaHandN[index];
				} else {
					from[k] = bmpAreaHandS[index];
				}
				// k already counts the pile card, so with a pile card the first hand card sits at
				// startX + margin.
				to[k] = getBitmapAreaWithoutRatio(startX + margin * k, y);
				// Cards are pushed to the meld in the same order as the motion targets, so the
				// return trip can map meld entries back to slots by position.
				layout.meld.pushCard(hand[index]);
				hand[index] = null;
				k++;
			}
			setMotionMoveAllTypeC(card, from, to, 2);
			anmManager.init(11, 8);

		} else if ( motionSeq == 1 ) {
			int comb = main.engine.getComb(motionSelectedCard, checkedCombList);
			CardComb cardComb = new CardComb(motionSelectedCard, comb);
			int score = main.engine.getValidCombPoint(motionSelectedCard,
					cardComb.getComb(), checkedCombList);
			main.engine.addPlayerCombScore(score);

			// Each scored combination is added to the list that getComb and getValidCombPoint
			// receive, so earlier melds affect later scores.
			checkedCombList = main.engine.addCardComb(cardComb, checkedCombList);
			int barWidth = getDrawMessageWidth(cardComb.getComb());
			DrawBitmap[] imgList = getDrawMessageComb(cardComb.getComb(), score);

			initDrawMessage();
			setDrawMessage(imgList, barWidth);
			drawView();
			// This condition and the one in exitAnimationMuggins must stay exact opposites. Only
			// when both fail does play wait in state 22 with the meld still shown.
			if ( main.settings.getAutoComb() || main.engine.getTurn() == 1 || main.context.isReplayMode() ) {
				initMotionTime();
				setMotionWait(motionTimeWaitMsg);
				anmManager.init(11, 4);
			} else {
				anmManager.init(11, 0);
			}
		}
		startAnimation();
	}

	void exitAnimationMuggins() {
		if ( motionSeq == 0 ) {
			motionSeq++;

		} else if ( motionSeq == 1 ) {
			if ( !main.settings.getAutoComb() && main.engine.getTurn() != 1 && !main.context.isReplayMode() ) {
				changeTurn();
				main.engine.setState(22);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
			} else {
				motionSeq = 0;
				setAnimationMugginsBack();
			}
			return;
		}
		setAnimationMuggins();
	}

	void setAnimationMugginsBack() {
		// move the meld cards back to the pile (optional) and the hand
		if ( motionSeq == 0 ) {
			CardLayout layout = main.engine.getCardLayout();
			initDrawMessage();
			int cardCount = motionSelectedIndex.length;
			if ( motionSelectedPile ) cardCount++;

			Card[] card = layout.meld.getCardList();
			DrawBitmap[] from = new DrawBitmap[cardCount];
			DrawBitmap[] to = new DrawBitmap[cardCount];
			int startX = getPosXComb(cardCount);
			int margin = getPosXCombMargin(cardCount);
			int y = (int) (posCombY * main.getRatioY());

			int k = 0;
			if ( motionSelectedPile ) {
				from[0] = getBitmapAreaWithoutRatio(startX, y);
				to[0] = bmpAreaPile;
				k++;
			}

			for ( int i = 0; i < motionSelectedIndex.length; i++ ) {
				int index = motionSelectedIndex[i];
				if ( main.engine.getTurn() == 1 ) {
					to[k] = bmpAreaHandN[index];
				} else {
					to[k] = bmpAreaHandS[index];
				}
				from[k] = getBitmapAreaWithoutRatio(startX + margin * k, y);
				k++;
			}
			setMotionMoveAllTypeC(card, from, to, 2);
			anmManager.init(12, 8);
		}
		startAnimation();
	}

	void exitAnimationMugginsBack() {
		if ( motionSeq == 0 ) {
			CardLayout layout = main.engine.getCardLayout();
			Card[] card = layout.meld.getCardList();
			int k = 0;
			if ( motionSelectedPile ) {
				// This reverses setAnimationMuggins: meld[0] goes back to the pile when it was
				// taken, and the rest return to their original slots.
				layout.pile.pushCard(card[0]);
				k++;
			}
			Card[] hand = main.engine.getOpponentHand();
			for ( int i = 0; i < motionSelectedIndex.length; i++ ) {
				hand[motionSelectedIndex[i]] = card[k];
				k++;
			}
			layout.meld.clear();
			drawView();

			motionPlayer = main.engine.getTurn();
			motionScore = main.engine.getPlayerCombScore();
			// The accumulated score is taken and reset, so the next meld starts from 0.
			main.engine.setPlayerCombScore(0);
			// When pegs do not move automatically and there are points, turn 1 waits in state 28.
			// Otherwise the peg move runs now, even with 0 points, so that the state still
			// advances.
			if ( !checkAutoPegMove() && motionScore > 0 ) {
				main.engine.setTurn(1);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				main.engine.setState(28);
				drawView();
				return;
			}
			clickPlayMovePeg(motionPlayer, motionScore, false, motionNextState);
			return;
		}
		setAnimationMugginsBack();
	}
}
