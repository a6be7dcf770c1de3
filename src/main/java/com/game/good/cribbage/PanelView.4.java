package com.game.good.cribbage;

import java.io.IOException;
import java.util.ArrayList;

public class PanelView
extends GeneralPanelView
{


	//--------------------------------------------
	//Motion variables.
	//--------------------------------------------

	int motionSeq;
	int motionPlayer;
	int motionScore;
	int motionIndex;
	/**
	 * Turn saved while the turn is temporarily forced to 1 for a confirmation, then restored by
	 * the confirm handlers.
	 */
	Card[] motionSelectedCard;
	int[] motionSelectedIndex;
	boolean motionSelectedPile;
	CardComb[] motionAutoList;
	int motionAutoIndex;
	boolean motionChangeTurn;
	/**
	 * State to return to once the running motion or confirmation ends.
	 */
	int motionNextState;

	//--------------------------------------------
	//Hand selection variables.
	//--------------------------------------------

	boolean[] selectedHand = new boolean[7];  //Selection flag per hand position.
	boolean selectedPile;  //True indicates the pile's top card is selected.
	Card selectedCard;
	int selectedIndex;

	//--------------------------------------------
	//Manual combination data.
	//--------------------------------------------

	boolean checkComb;  //True indicates that combination/muggins scoring has been checked.
	boolean checkAuto;  //True while combinations are chosen automatically.
	ArrayList<CardComb> checkedCombList = new ArrayList<>();  //Contains card combinations that have been checked.

	DrawBitmap bmpMsgGo;
	int posMsgWidthSmall;
	ReplayData replayData;

	boolean combDialogLock;
	boolean analyticsUseFlg;

	int analyticsBackupState;

	//=============================================================
	//Game motion methods.
	//=============================================================

	//--------------------------------------------
	//Cut for deal.
	//--------------------------------------------
	void clickCutBegin(boolean retry)
	{
		try
		{
			setPlaying();
			setTitleBar();

			if (checkNet())
			{
				//Initialize network game.
				initNetGame();
			}

			if (main.context.isReplayMode() == false)
			{
				//Initial deal.
				main.engine.setInitDeal(true);

				//Randomize cards.
				if (retry == false)
				{
					main.engine.initLayoutShuffle();
				}

				//Add layout shuffle to log.
				main.log.data.addData("d:layout", main.engine.getCardLayout());

				//Start loading interstitial.
				main.context.loadInterstitial();
			}
			else
			{
				// In replay a checkpoint is set here when fewer entries than the deal count
				// remain. clickDeal uses <= for the same test.
				if (replayData.getSize() < main.engine.getDeal())
				{
					setCheckpoint();
				}

				//Restore the logged CardLayout.
				CardLayout tmpCardLayout = (CardLayout)main.log.popLogValue();
				main.engine.setCardLayout(tmpCardLayout);
				nextCheckpoint();
			}

			if (main.engine.getTurn() == 1 && checkNet() && retry == false)
			{
				//Send layout.
				netWriteLayout();
			}

			main.engine.setState(29);
			main.engine.setGameState(1);

			//Initialize motion.
			motionSeq = 0;
			setAnimationCutBegin();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}
	boolean clickCutAuto()
	{
		//Auto select.
		return clickCut(main.engine.getCutIndexRandom());
	}
	boolean clickCut(int index)
	{
		try
		{
			Card[] cardList = main.engine.layout.cut; //Check if available.
			if (cardList[index] == null)
			{
				return false;
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:int", index);
			}

			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send cut.
				netWriteCut(cardList[index]);
			}

			main.engine.setState(29);

			//Initialize motion.
			motionPlayer = main.engine.getTurn();
			motionIndex = index;
			motionSeq = 0;
			setAnimationCut();

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}
	void clickCutEnd()
	{
		setTitleBar();

		main.engine.setState(30);

		//Initialize motion.
		motionSeq = 0;
		setAnimationCutEnd();
	}
	void clickCutRetry()
	{
		main.engine.setState(29);

		//Initialize motion.
		motionSeq = 0;
		setAnimationCutRetry();
	}

	//--------------------------------------------
	//Deal cards.
	//--------------------------------------------
	void initDealState()
	{
		//Let dealer start.
		initDealerTurn();

		//Reset flg.
		main.engine.flgCrib = false;

		main.engine.setState(2);
		main.engine.setGameState(2);
	}
	void clickDeal()
	{
		try
		{
			initDealState();

			//Randomize cards.
			if (main.context.isReplayMode() == false)
			{
				main.engine.initLayoutShuffle();

				//Add layout shuffle to log.
				main.log.data.addData("d:layout", main.engine.getCardLayout());
			}
			else
			{
				if (replayData.getSize() <= main.engine.getDeal())
				{
					setCheckpoint();
				}

				//Restore the logged CardLayout.
				CardLayout tmpCardLayout = (CardLayout)main.log.popLogValue();
				main.engine.setCardLayout(tmpCardLayout);
				nextCheckpoint();
			}

			// In a network game where player 1 deals, the deal is sent and brain.initGame() is not
			// called.
			if (main.engine.getDealer() == 1 && checkNet())
			{
				//Send deal.
				netWriteDeal();
			}
			else
			{
				main.brain.initGame();
			}

			//Initialize motion.
			motionSeq = 0;
			setAnimationDeal();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	//--------------------------------------------
	//Redeal.
	//--------------------------------------------
	void clickRedeal()
	{
		initDealerTurn();
		main.engine.countDeal();

		main.engine.setState(33);
		main.engine.setGameState(8);

		//Initialize motion.
		motionSeq = 0;
		initSelectedAll();
		setAnimationRedeal();
	}

	//--------------------------------------------
	//Discard to Crib (2 cards only).
	//--------------------------------------------
	boolean clickDiscardHand(int index)
	{
		Card[] handList = main.engine.getPlayerHand();
		if (handList[index] == null)
		{
			//Card does not exist.
			return false;
		}

		//2-card limit.
		if (selectedHand[index] == false && getSelectedHandCount() >= 2)
		{
			//Limit 2 only when player wants to select.
			return false;
		}

		//Select or un-select.
		selectedHand[index] = !selectedHand[index];

		//Clear the selected card.
		if (main.engine.getTurn() == 1)
		{
			initSelectedCard();
		}

		drawView();
		return true;
	}
	void clickDiscard()
	{
		clickDiscard(false);
	}

	void clickDiscard(boolean isAnalytics)
	{
		try
		{
			// The first analytics call parks the game in state 100 and returns without discarding.
			// The discard only happens on a later call, which finds state 100.
			if (isAnalytics && analyticsUseFlg && skipReplayFlg == false &&
				main.engine.getTurn() == 1)
			{
				analyticsBackupState = main.engine.getState();
				main.engine.setState(100);
				showAnalyticsTool();
				return;
			}
			else if (main.engine.getState() == 100)
			{
				//Restore prior state.
				main.engine.setState(analyticsBackupState);
			}

			//Check selection.
			motionSelectedCard = getSelectedCard();
			motionSelectedIndex = getSelectedHandIndex();

			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send discard.
				netWriteDiscard(motionSelectedCard);
			}

			//Add discard to log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card_list", motionSelectedCard);
			}

			if (main.engine.getState() == 3)
			{
				// A discard from state 3 leads to state 4, and a discard from any other state
				// leads to 6.
				motionNextState = 4;
			}
			else
			{
				motionNextState = 6;
			}

			//Discard.
			main.engine.setState(5);
			initSelectedComb();

			//Initialize motion.
			motionSeq = 0;
			setAnimationDiscard();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	//--------------------------------------------
	//Cut up card.
	//--------------------------------------------
	void clickCutUpcardBegin()
	{
		main.engine.setState(31);
		main.engine.setGameState(4);

		//Initialize motion.
		motionSeq = 0;
		setAnimationCutUpcardBegin();
	}
	boolean clickCutUpcardAuto()
	{
		//Auto select.
		return clickCutUpcard(main.engine.getCutIndexRandom());
	}
	boolean clickCutUpcard(int index)
	{
		try
		{
			Card[] cardList = main.engine.layout.cut; //Check if available.
			if (cardList[index] == null)
			{
				return false;
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:int", index);
			}

			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send upcard.
				netWriteCutUpcard(cardList[index]);
			}

			// The upcard is set before the state change and the animation, which read it.
			main.engine.setUpcard(cardList[index]);
			main.engine.setState(32);

			//Initialize motion.
			motionPlayer = main.engine.getTurn();
			motionIndex = index;
			motionSeq = 0;
			setAnimationCutUpcard();

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}

	//--------------------------------------------
	//Playing phase.
	//--------------------------------------------
	boolean clickHand(int index)
	{
		// Control mode 1 skips the frame and plays the card at once.
		if (main.settings.getControl() == 1)
		{
			//Play card immediately upon card selection.
			return clickPlay(index);
		}

		Card[] tmpCardList = main.engine.getHand(1);
		if (tmpCardList[index] == null)
		{
			return false;
		}

		initSelectedComb();

		//Player can either remove or select certain card (card gets to the frame).
		if ((selectedCard != null) && (selectedCard.getKey() == tmpCardList[index].getKey()))
		{
			//If card is in the frame, click again will return the card.
			initSelectedCard();
		}
		else
		{
			//Select card and bring to the frame.
			selectedCard = tmpCardList[index];
			selectedIndex = index;
		}

		if (state != 4)
		{
			drawView();
		}
		return true;
	}
	boolean clickFrame()
	{
		if (selectedCard == null)
		{
			return false;
		}
		else
		{
			// selectedIndex is the hand position of the card in the frame.
			return clickPlay(selectedIndex);
		}
	}
	boolean clickPlay(int index)
	{
		try
		{
			Card[] cardList = main.engine.getPlayerHand();
			if (cardList[index] == null)
			{
				return false;
			}
			else if (main.engine.checkDiscard(index) == false)
			{
				showToast(R.string.str_warning1);
				return false;
			}

			//Unselect first.
			if (main.engine.getTurn() == 1)
			{
				initSelectedAll();

				if (checkNet())
				{
					//Send played card.
					netWritePlay(cardList[index]);
				}
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card", cardList[index]);
			}

			main.engine.setState(8);

			//Initialize motion.
			motionIndex = index;
			motionSeq = 0;
			setAnimationPlay();

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}
	void clickPlayGo()
	{
		try
		{
			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send go.
				netWriteGo();
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:string", "go");
			}

			//Say 'go'.
			motionScore = 0;
			// A second go in a row scores 1 and sets flgGoReset. A first go only sets flgGo and
			// scores 0.
			if (main.engine.flgGo == true)
			{
				main.engine.flgGoReset = true;
				motionScore = 1;
			}
			else
			{
				main.engine.flgGo = true;
			}

			//Show message.
			if (motionScore > 0)
			{
				setDrawMessage(getDrawMessageGo(motionScore), getDrawMessageWidthGo());
			}
			else
			{
				//Go.
				setDrawMessage(bmpMsgGo, posMsgWidthSmall);
			}

			motionNextState = main.engine.getState();
			if (checkAutoPegMove() == false &&
					motionScore > 0)
			{
				//Ask player to confirm peg.
				motionPlayer = main.engine.getTurn();
				main.engine.setTurn(1);
				main.engine.setState(24);
				state = getThinkState();
				drawView();
			}
			else
			{
				clickPlayMovePeg(main.engine.getLastPlayer(), motionScore, true, motionNextState);
			}
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}
	void clickPlayBack()
	{
		initCombFlg();

		//Initialize motion.
		main.engine.setState(9);
		motionSeq = 0;
		setAnimationPlayBack();
	}

	//--------------------------------------------
	//Counting show and crib.
	//--------------------------------------------
	void clickShowCrib()
	{
		main.engine.flgCrib = true;

		main.engine.setState(13);

		//Initialize motion.
		motionSeq = 0;
		setAnimationShowCrib();
	}

	//--------------------------------------------
	//Move peg.
	//--------------------------------------------
	void clickPlayMovePeg(int player, int score, boolean changeTurn, int nextState)
	{
		motionNextState = nextState;

		main.engine.setState(15);

		//Initialize motion.
		motionPlayer = player;
		motionScore = score;
		motionChangeTurn = changeTurn;
		motionSeq = 0;
		setAnimationPlayMovePeg();
	}

	//--------------------------------------------
	//Manual Combination phase.
	//--------------------------------------------
	boolean clickCombinationHand(int index)
	{
		Card[] handList = main.engine.getPlayerHand();
		if (handList[index] == null)
		{
			//Card does not exist.
			return false;
		}

		//Select or un-select.
		selectedHand[index] = !selectedHand[index];

		//Clear the selected card.
		if (main.engine.getTurn() == 1)
		{
			initSelectedCard();
		}

		drawView();

		return true;
	}
	void clickCombinationPile()
	{
		selectedPile = !selectedPile;
		drawView();
	}
	void clickCombinationShow()
	{
		try
		{
			if (checkComb() == false)
			{
				//Warning.
				showToast(R.string.str_warning2);
				return;
			}

			//Get selection.
			motionSelectedCard = getSelectedCard();
			motionSelectedIndex = getSelectedHandIndex();
			motionSelectedPile = selectedPile;

			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send shown cards.
				netWriteShow(motionSelectedCard);
			}

			//Add to log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card_list", motionSelectedCard);
			}

			initSelectedComb();
			checkComb = true;

			// With dialog setting 2, scores from replay, auto comb or turn 2 are added directly
			// without the show animation.
			if (main.settings.getCombDialog() == 2 &&
					(main.context.isReplayMode() ||
							main.settings.getAutoComb() ||
							main.engine.getTurn() == 2))
			{
				//Add combination now without animation.
				int value = main.engine.getComb(motionSelectedCard, checkedCombList);
				CardComb tmpCardComb = new CardComb(motionSelectedCard, value);
				int score = main.engine.getValidCombPoint(motionSelectedCard, tmpCardComb.getComb(), checkedCombList);
				main.engine.addPlayerCombScore(score);
				checkedCombList = main.engine.addCardComb(tmpCardComb, checkedCombList);

				//Auto show comb.
				if (checkAuto == true)
				{
					// motionAutoIndex was already advanced by clickCombinationAutoShow, so this
					// test asks whether another entry remains. The chain recurses once per entry,
					// and a failed checkComb on any entry stops it at the warning.
					if (motionAutoIndex < motionAutoList.length)
					{
						clickCombinationAutoShow();
					}
					else
					{
						//Last entry.
						clickCombinationDone();
					}
				}
				return;
			}
			else
			{
				//Set motion 'Show Comb..'.
				motionNextState = main.engine.getState();  //Backup for state restoration.
				main.engine.setState(14);
				motionSeq = 0;
				setAnimationShow();
			}
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	//Returns false when an error occurs or the peg waits for confirmation.
	boolean clickCombinationDone()
	{
		try
		{
			// The dialog is skipped only when the setting is 3 and the count is not a manual count
			// by player 1, that is in replay, with auto comb, or on turn 2.
			if (main.settings.getCombDialog() != 3 ||
					(main.context.isReplayMode() == false &&
							main.settings.getAutoComb() == false &&
							main.engine.getTurn() == 1))
			{
				// State 101 marks an open combination dialog. The first call saves the turn and
				// state, forces turn 1, opens the dialog and returns true. The next call restores
				// the saved turn and state and falls through to scoring.
				if (main.engine.getState() == 101)
				{
					//Reset state.
					main.engine.setTurn(motionPlayer);
					main.engine.setState(motionNextState);
					state = getThinkState();
				}
				else
				{
					motionPlayer = main.engine.getTurn();
					motionNextState = main.engine.getState();  //Backup for state restoration.

					main.engine.setTurn(1);
					main.engine.setState(101);
					state = getThinkState();
					runCombinationDialogThread();

					return true;
				}
			}

			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send done.
				netWriteDone();
			}

			int score = main.engine.getPlayerCombScore();

			if (checkAutoPegMove() == false &&
					score != 0)
			{
				//Set motion 'Confirm...'.
				motionPlayer = main.engine.getTurn();
				motionNextState = main.engine.getState();
				main.engine.setTurn(1);
				main.engine.setState(27);
				state = getThinkState();
				drawView();

				// The lock is released on both scoring exits. It is not released when the dialog
				// opens or on a network error.
				combDialogLock = false;
				return false;
			}

			clickCombinationDoneSub();

			combDialogLock = false;

			return true;
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}

		return false;
	}

	void clickCombinationDoneSub()
	{
		//Log.
		if (main.context.isReplayMode() == false)
		{
			main.log.data.addData("d:string", "done");
		}

		if (main.settings.getNetMuggins() == false)
		{
			initCombFlg();
		}
		else
		{
			//NET_MUGGINS
			initSelectedCard();
			checkComb = false;
			checkAuto = false;
		}

		initSelectedComb();

		int player = main.engine.getTurn();
		int score = main.engine.getPlayerCombScore();
		// The score is cleared before pegging so the next count starts from 0.
		main.engine.setPlayerCombScore(0);

		// Each counting state pegs into a fixed follow-up. Without muggins, 10 goes to 11 with a
		// turn change, 11 goes to 13 and 12 goes to 33. With net muggins, 10, 11 and 12 go to 17,
		// 18 and 19 with a turn change, and clickMugginsDone resolves those.
		if (main.engine.getState() == 10)
		{
			if (main.settings.getNetMuggins() == false)
			{
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, true, 11);
			}
			else
			{
				//NET_MUGGINS
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, true, 17);
			}
		}
		else if (main.engine.getState() == 11)
		{
			if (main.settings.getNetMuggins() == false)
			{
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, false, 13);
			}
			else
			{
				//NET_MUGGINS
				clickPlayMovePeg(player, score, true, 18);
			}
		}
		else if (main.engine.getState() == 12)
		{
			if (main.settings.getNetMuggins() == false)
			{
				//Set motion 'Peg...'.
				clickPlayMovePeg(player, score, false, 33);
			}
			else
			{
				//NET_MUGGINS
				clickPlayMovePeg(player, score, true, 19);
			}
		}
	}
	void clickCombinationAuto()
	{
		checkAuto = true;

		initSelectedComb();

		//From engine.
		motionAutoList = main.engine.getAllComb(checkedCombList);
		motionAutoIndex = 0;

		// An empty list goes straight to done and scores whatever was already checked.
		if (motionAutoList.length == 0)
		{
			clickCombinationDone();
		}
		else
		{
			clickCombinationAutoShow();
		}
	}
	void clickCombinationAI(CardComb[] list)
	{
		checkAuto = true;

		initSelectedComb();

		//From AI.
		motionAutoList = list;
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickCombinationDone();
		}
		else
		{
			clickCombinationAutoShow();
		}
	}
	void clickCombinationAutoShow()
	{
		CardLayout tmpCardLayout = main.engine.layout;
		CardComb tmpCardComb = motionAutoList[motionAutoIndex];

		Card[] cardList = main.engine.getPlayerHand();
		Card[] tmpCardList = tmpCardComb.getCard();
		Card upcard = tmpCardLayout.pile.getTopCard();
		for (int i=0; i<tmpCardList.length; i++)
		{
			//Select cards.
			for (int j=0; j<cardList.length; j++)
			{
				if (cardList[j] != null && tmpCardList[i].getKey() == cardList[j].getKey())
				{
					//Add to selected.
					clickCombinationHand(j);
					break;
				}
			}

			//Select upcard.
			if (tmpCardList[i].getKey() == upcard.getKey())
			{
				//Add to selected.
				clickCombinationPile();
			}
		}

		motionAutoIndex++;

		clickCombinationShow();
	}
	void clickCheckComb()
	{
		// The turn changes before the show-back animation starts.
		changeTurn();

		main.engine.setState(14);
		motionSeq = 0;
		setAnimationShowBack();
	}
	boolean checkComb()
	{
		//Get selection.
		Card[] cardList = getSelectedCard();
		int player = main.engine.getTurn();

		return main.engine.checkComb(cardList, checkedCombList, player);
	}

	//--------------------------------------------
	//Manual Muggins phase.
	//--------------------------------------------
	boolean clickMugginsHand(int index)
	{
		// Muggins selects cards from the opponent's hand, and checkCombMuggins validates them for
		// the opponent.
		Card[] tmpCardList = main.engine.getOpponentHand();
		if (tmpCardList[index] == null)
		{
			//Card does not exist.
			return false;
		}

		//Select or un-select.
		selectedHand[index] = !selectedHand[index];

		//Clear the selected card.
		if (main.engine.getTurn() == 1)
		{
			initSelectedCard();
		}

		drawView();
		return true;
	}
	void clickMugginsPile()
	{
		selectedPile = !selectedPile;
		drawView();
	}

	void clickMugginsMug()
	{
		try
		{
			if (checkCombMuggins() == false)
			{
				//Warning.
				showToast(R.string.str_warning2);
				return;
			}

			//Get selection.
			motionSelectedCard = getSelectedCardOpponent();
			motionSelectedIndex = getSelectedHandIndex();
			motionSelectedPile = selectedPile;

			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send muggins.
				netWriteMuggins(motionSelectedCard);
			}

			//Add to log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:card_list", motionSelectedCard);
			}

			checkComb = true;

			//Set motion 'Check Muggins...'
			motionNextState = main.engine.getState();  //Backup for state restoration.

			main.engine.setState(20);
			initSelectedComb();

			//Initialize motion.
			motionSeq = 0;
			setAnimationMuggins();
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}

	void clickMugginsDone()
	{
		try
		{
			if (main.engine.getTurn() == 1 && checkNet())
			{
				//Send done.
				netWriteDone();
			}

			//Log.
			if (main.context.isReplayMode() == false)
			{
				main.log.data.addData("d:string", "done");
			}

			// The game state is set before dispatching on the state saved by
			// clickCombinationDoneSub: 17, 18 or 19.
			main.engine.setGameState(6);

			initCombFlg();
			initSelectedAll();

			if (main.engine.getState() == 17)
			{
				main.engine.setState(11);
				nextState = getThinkState();
				drawView();
			}
			else if (main.engine.getState() == 18)
			{
				//Show crib.
				changeTurn();
				clickShowCrib();
			}
			else if (main.engine.getState() == 19)
			{
				//Redeal.
				main.engine.changeDealer();
				main.engine.initGame();
				clickRedeal();
			}
		}
		catch (IOException e)
		{
			//Error.
			errorNet();
		}
	}
	void clickMugginsAuto()
	{
		checkAuto = true;

		initSelectedComb();

		//From engine.
		motionAutoList = main.engine.getAllMuggins(checkedCombList);
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickMugginsDone();
		}
		else
		{
			clickMugginsAutoMug();
		}
	}
	void clickMugginsAI(CardComb[] list)
	{
		checkAuto = true;

		initSelectedComb();

		//From AI.
		motionAutoList = list;
		motionAutoIndex = 0;

		if (motionAutoList.length == 0)
		{
			clickMugginsDone();
		}
		else
		{
			clickMugginsAutoMug();
		}
	}
	void clickMugginsAutoMug()
	{
		CardLayout tmpCardLayout = main.engine.layout;
		CardComb tmpCardComb = motionAutoList[motionAutoIndex];

		Card[] cardList = main.engine.getOpponentHand();
		Card[] tmpCardList = tmpCardComb.getCard();
		Card upcard = tmpCardLayout.pile.getTopCard();
		for (int i=0; i<tmpCardList.length; i++)
		{
			//Select cards.
			for (int j=0; j<cardList.length; j++)
			{
				if (cardList[j] != null && tmpCardList[i].getKey() == cardList[j].getKey())
				{
					//Add to selected.
					clickMugginsHand(j);
					break;
				}
			}

			//Select upcard.
			if (tmpCardList[i].getKey() == upcard.getKey())
			{
				//Add to selected.
				clickMugginsPile();
			}
		}

		motionAutoIndex++;

		clickMugginsMug();
	}
	boolean checkCombMuggins()
	{
		//Get selection.
		Card[] cardList = getSelectedCardOpponent();
		int player = main.engine.getOpponent();

		return main.engine.checkComb(cardList, checkedCombList, player);
	}
	void clickCheckMuggins()
	{
		changeTurn();

		//Initialize motion.
		main.engine.setState(20);
		motionSeq = 0;
		setAnimationMugginsBack();
	}

	//============================================================
	//Peg confirmation methods
	//============================================================

	void clickConfirmPegHisHeels()
	{
		//Initialize draw string.
		initDrawMessage();
		drawView();

		//Resume turn.
		main.engine.setTurn(motionPlayer);

		//Set motion 'Peg 2 - His Heels'.
		clickPlayMovePeg(main.engine.getDealer(), 2, false, 7);
	}

	void clickConfirmPegGo()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		//Set motion 'Peg - Go'.
		clickPlayMovePeg(main.engine.getLastPlayer(), motionScore, true, motionNextState);
	}

	void clickConfirmPegPlay1()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		main.engine.setState(8);

		//Initialize motion.
		if (main.engine.getTurn() == 1)
		{
			motionSeq = 2;
			setAnimationPlayS();
		}
		else
		{
			motionSeq = 3;
			setAnimationPlayN();
		}
	}

	void clickConfirmPegPlay2()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		main.engine.setState(8);

		//Initialize motion.
		if (main.engine.getTurn() == 1)
		{
			motionSeq = 7;
			setAnimationPlayS();
		}
		else
		{
			motionSeq = 8;
			setAnimationPlayN();
		}
	}

	void clickConfirmPegComb()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);
		// The state must be restored before clickCombinationDoneSub, which branches on states 10,
		// 11 and 12.
		main.engine.setState(motionNextState);

		clickCombinationDoneSub();
	}

	//NET_MUGGINS
	void clickConfirmPegMuggins()
	{
		//Resume turn.
		main.engine.setTurn(motionPlayer);

		clickPlayMovePeg(motionPlayer, motionScore, false, motionNextState);
	}

	//Post the analytics confirmation to the UI thread from a background thread.
	void showAnalyticsConfirm()
	{
		//Create new thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The worker thread only posts, so doAnalyticsConfirm runs on the thread of
				// main.context.handler.
				main.context.handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						doAnalyticsConfirm();
					}
				});
			}
		}).start();
	}

}
