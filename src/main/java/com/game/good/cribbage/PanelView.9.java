package com.game.good.cribbage;

import com.game.good.common.Common;

import java.io.IOException;

public class PanelView extends GeneralPanelView {
	DrawBitmap bmpAreaPile;
	int motionPlayer;
	int motionIndex;
	int motionNextState;
	int motionSeq;
	int motionTimeWaitCut;
	
	boolean checkAuto;
	boolean combDialogLock;
	
	int netInitStage;
	int netDealer;
	boolean netSaveFlg;
	String netPlayerNameS;
	String netPlayerNameN;
	String netResumingData;
	
	
	/**
	 * Runs one step of the server handshake per call. A null read means no message has arrived
	 * yet, so it returns without advancing and the same stage is retried on the next call. Any
	 * unexpected message throws IOException.
	 */
	void netServer()
	throws IOException
	{
		// The steps mirror netClient: the server reads first where the client writes first, so
		// both sides never wait on a read at the same time.
		if(netInitStage == 0) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("hello cribbage")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 1) {
			main.net.write("hello cribbage");
			netInitStage++;
		} else if(netInitStage == 2) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else {
				// The first argument is our own name and the second is the peer's. The server flag
				// decides which side gets the "1" suffix when the names clash.
				netSetName(netGetName(), s, true);
				netInitStage++;
			}
		} else if(netInitStage == 3) {
			String s = netGetName();
			main.net.write(s);
			netInitStage++;
		} else if(netInitStage == 4) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("position")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 5) {
			// The server always takes the non-dealer position, and the client rejects any other
			// answer.
			main.net.write("non-dealer");
			netInitStage++;
		} else if(netInitStage == 6) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("first dealer")) {
				int request = main.settings.getFirstDealer();
				main.settings.setNetFirstDealer(request);
				main.net.write(String.valueOf(request));
			} else if(s.equals("muggins")) {
				int request = (main.settings.getMuggins()) ? 1 : 0;
				main.settings.setNetMuggins(main.settings.getMuggins());
				main.net.write(String.valueOf(request));
			} else if(s.equals("variant")) {
				int request = main.settings.getVariant();
				main.settings.setNetVariant(request);
				main.net.write(String.valueOf(request));
			} else if(s.equals("resuming")) {
				String request;
				if(main.net.checkResume()) {
					NetResumeData resume = new NetResumeData(main);
					resume.setData();
					// The same literal is passed to Common.decrypt in netClient. Both sides must
					// change it together or resume data can't be read.
					request = Common.encrypt(resume.getDataString(), "%-!&,-$(,$&),*-$'&%-,+$");
				} else {
					request = "none";
				}
				main.net.write(request);
			} else if(s.equals("end options")) {
				main.net.write("ok");
				netInitStage++;
			} else {
				main.net.write("disable");
			}
		} else if(netInitStage == 7) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("ok")) {
				netWriteSettings();
			} else {
				throw new IOException();
			}
		}
	}
	
	
	/**
	 * Runs one step of the client handshake per call. Each query is written at one stage and its
	 * reply read at the next, so exactly one request is outstanding at a time.
	 */
	void netClient()
	throws IOException
	{
		if(netInitStage == 0) {
			main.net.write("hello cribbage");
			netInitStage++;
		} else if(netInitStage == 1) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("hello cribbage")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 2) {
			String s = netGetName();
			main.net.write(s); // name
			netInitStage++;
		} else if(netInitStage == 3) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else {
				netSetName(netGetName(), s, false);
				netInitStage++;
			}
		} else if(netInitStage == 4) {
			main.net.write("position");
			netInitStage++;
		} else if(netInitStage == 5) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("non-dealer")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 6) {
			main.net.write("first dealer");
			netInitStage++;
		} else if(netInitStage == 7) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				int dealFirst = Integer.parseInt(s);
				main.settings.setNetFirstDealer(dealFirst);
			}
			netInitStage++;
		} else if(netInitStage == 8) {
			main.net.write("muggins");
			netInitStage++;
		} else if(netInitStage == 9) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				boolean muggins = (Integer.parseInt(s) == 1) ? true : false;
				main.settings.setNetMuggins(muggins);
			}
			netInitStage++;
		} else if(netInitStage == 10) {
			main.net.write("variant");
			netInitStage++;
		} else if(netInitStage == 11) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				int variant = Integer.parseInt(s);
				main.settings.setNetVariant(variant);
			}
			netInitStage++;
		} else if(netInitStage == 12) {
			main.net.write("resuming");
			netInitStage++;
		} else if(netInitStage == 13) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("disable")) {
				// option not supported by the server
			} else {
				if(!s.equals("none")) {
					// A "none" reply clears data left from an earlier attempt, so netReadSettings
					// starts a new game instead of resuming.
					netResumingData = Common.decrypt(s, "%-!&,-$(,$&),*-$'&%-,+$");
				} else {
					netResumingData = null;
				}
			}
			netInitStage++;
		} else if(netInitStage == 14) {
			main.net.write("end options");
			netInitStage++;
		} else if(netInitStage == 15) {
			String s = main.net.read();
			if(s == null) {
				return;
			} else if(s.equals("ok")) {
				netInitStage++;
			} else {
				throw new IOException();
			}
		} else if(netInitStage == 16) {
			main.net.write("ok");
			netReadSettings();
		}
	}
	
	
	/**
	 * The server side is always dealer 1 and the client always dealer 2, matching the "non-dealer"
	 * exchange. A new game is only set up when there is no resume.
	 */
	void netWriteSettings()
	throws IOException
	{
		netSaveFlg = true;
		netDealer = 1;
		
		if(!main.net.checkResume()) {
			initAllFlg();
			main.log.initData(main.settings);
			main.log.data.setDealer(1);
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setDealer(1);
			main.engine.setState(0);
			state = 6;
			main.net.showConnected();
		} else {
			state = getThinkState();
			setTitleBar();
			netResumeProcess();
		}
		drawView();
	}
	
	
	void netReadSettings()
	throws IOException
	{
		netSaveFlg = false;
		netDealer = 2;
		
		// The log is reset even when resuming, before the received resume data is loaded into the
		// engine.
		main.log.initData(main.settings);
		main.log.data.setDealer(2);
		main.log.data.setGameSettings(main.settings);
		
		initAllFlg();
		if(netResumingData == null) {
			main.engine.newgame();
			main.engine.setDealer(2);
			main.engine.setState(0);
			state = 5;
			main.net.showConnected();
		} else {
			NetResumeData resume = new NetResumeData(main);
			resume.setDataString(netResumingData);
			resume.loadData(2);
			
			state = getThinkState();
			setTitleBar();
			main.context.setShowBanner(false);
			netResumeProcess();
		}
		drawView();
	}
	
	
	void netResumeProcess()
	{
		checkAuto = false;
		// Only engine state 101 needs extra work after a resume. Player 1 reopens the combination
		// dialog. Otherwise the dialog is closed and play moves to motionPlayer's turn.
		if(main.engine.getState() == 101) {
			if(motionPlayer == 1) {
				runCombinationDialogThread();
			} else {
				closeCombinationDialog();
				main.engine.setTurn(motionPlayer);
				main.engine.setState(motionNextState);
				state = getThinkState();
				combDialogLock = false;
			}
		}
	}
	
	
	void netWriteLayout()
	throws IOException
	{
		String data = main.engine.getCardLayout().pile.getDataString();
		main.net.write(Common.encrypt(data, "%-!&,-$(,$&),*-$'&%-,+$"));
	}
	
	
	boolean netReadLayout()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		// The layout is cleared before the pile is loaded, so cards from an earlier round are not
		// left in place.
		CardLayout layout = main.engine.getCardLayout();
		layout.initLayout();
		layout.pile.setDataString(Common.decrypt(s, "%-!&,-$(,$&),*-$'&%-,+$"));
		clickCutBegin(true);
		return true;
	}
	
	
	void netWriteCut(Card card)
	throws IOException
	{
		main.net.write("cut:" + card.getKey());
	}
	
	
	boolean netReadCut()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(!s.startsWith("cut")) {
			throw new IOException();
		}
		CardLayout layout = main.engine.getCardLayout();
		// The message is "cut:<key>". The key is mapped back to a slot in layout.cut because both
		// sides hold the same cut layout.
		int key = Integer.parseInt(s.split(":")[1]);
		clickCut(main.engine.getCardListIndexFromKey(layout.cut, key));
		return true;
	}
	
	
	void netWriteDeal()
	throws IOException
	{
		String data = main.engine.getCardLayout().pile.getDataString();
		main.net.write(Common.encrypt(data, "%-!&,-$(,$&),*-$'&%-,+$"));
	}
	
	
	boolean netReadDeal()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		// The state and dealer turn are set before the layout is replaced. The log entry is added
		// only after the received pile is loaded.
		main.engine.setState(2);
		initDealerTurn();
		
		CardLayout layout = main.engine.getCardLayout();
		layout.initLayout();
		layout.pile.setDataString(Common.decrypt(s, "%-!&,-$(,$&),*-$'&%-,+$"));
		main.log.data.addData("d:layout", main.engine.getCardLayout());
		
		// Resetting motionSeq makes the deal animation start from its first sequence.
		motionSeq = 0;
		setAnimationDeal();
		return true;
	}
	
	
	void netWriteDiscard(Card[] hand)
	throws IOException
	{
		String s = netGetCardKeyString(hand);
		main.net.write("discard:" + s);
	}
	
	
	boolean netReadDiscard()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(!s.startsWith("discard")) {
			throw new IOException();
		}
		int[] hand = netGetHandNIndex(s.split(":")[1]);
		// Exactly two hand indices are used. -1 (the pile card) and -2 (unknown key) are both
		// rejected, because only hand cards can be discarded.
		if(hand.length < 2 || hand[0] < 0 || hand[1] < 0) {
			throw new IOException();
		}
		clickDiscardHand(hand[0]);
		clickDiscardHand(hand[1]);
		clickDiscard();
		return true;
	}
	
	
	void netWriteCutUpcard(Card card)
	throws IOException
	{
		main.net.write("cutupcard:" + card.getKey());
	}
	
	
	boolean netReadCutUpcard()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(!s.startsWith("cutupcard")) {
			throw new IOException();
		}
		CardLayout layout = main.engine.getCardLayout();
		int key = Integer.parseInt(s.split(":")[1]);
		clickCutUpcard(main.engine.getCardListIndexFromKey(layout.cut, key));
		return true;
	}
	
	
	void netWritePlay(Card card)
	throws IOException
	{
		main.net.write("play:" + card.getKey());
	}
	
	
	void netWriteGo()
	throws IOException
	{
		main.net.write("go");
	}
	
	
	boolean netReadPlay()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		} else if(s.startsWith("play")) {
			// Rejects -1 as well, so the pile top can never be played.
			int index = netGetHandNIndexFromKey(s.split(":")[1]);
			if(index < 0) {
				throw new IOException();
			}
			clickPlay(index);
		} else if(s.startsWith("go")) {
			clickPlayGo();
		} else {
			throw new IOException();
		}
		return true;
	}
	
	
	void netWriteShow(Card[] hand)
	throws IOException
	{
		String s = netGetCardKeyString(hand);
		main.net.write("show:" + s);
	}
	
	
	void netWriteDone()
	throws IOException
	{
		main.net.write("done");
	}
	
	
	boolean netReadShow()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		
		if(s.startsWith("show")) {
			// A shown hand refers to handN, the peer's cards, and -1 selects the pile card.
			// Muggins below refers to handS, because the peer claims points from our hand.
			int[] hand = netGetHandNIndex(s.split(":")[1]);
			netCheckHandIndex(hand);
			for(int i=0; i<hand.length; i++) {
				if(hand[i] != -1) {
					clickCombinationHand(hand[i]);
				} else {
					clickCombinationPile();
				}
			}
			clickCombinationShow();
		} else if(s.startsWith("done")) {
			clickCombinationDone();
		} else {
			throw new IOException();
		}
		return true;
	}
	
	
	void netWriteMuggins(Card[] hand)
	throws IOException
	{
		String s = netGetCardKeyString(hand);
		main.net.write("muggins:" + s);
	}
	
	
	boolean netReadMuggins()
	throws IOException
	{
		String s = main.net.read();
		if(s == null) {
			return false;
		}
		
		if(s.startsWith("muggins")) {
			int[] hand = netGetHandSIndex(s.split(":")[1]);
			netCheckHandIndex(hand);
			for(int i=0; i<hand.length; i++) {
				if(hand[i] != -1) {
					clickMugginsHand(hand[i]);
				} else {
					clickMugginsPile();
				}
			}
			clickMugginsMug();
		} else if(s.startsWith("done")) {
			clickMugginsDone();
		} else {
			throw new IOException();
		}
		return true;
	}
	
	
	/**
	 * Lets -1 (pile card) through and rejects -2 (key not found).
	 */
	private void netCheckHandIndex(int[] hand)
	throws IOException
	{
		for(int i=0; i<hand.length; i++) {
			if(hand[i] < -1) {
				throw new IOException();
			}
		}
	}
	
	
	/**
	 * Joins keys with commas and no trailing comma; keys 5 and 17 give "5,17".
	 */
	String netGetCardKeyString(Card[] hand)
	{
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<hand.length; i++) {
			buf.append(hand[i].getKey());
			if(i != hand.length-1) buf.append(",");
		}
		return buf.toString();
	}
	
	
	int[] netGetHandSIndex(String s)
	{
		String[] t = s.split(",");
		int[] hand = new int[t.length];
		for(int i=0; i<t.length; i++) {
			hand[i] = netGetHandSIndexFromKey(t[i]);
		}
		return hand;
	}
	
	
	int netGetHandSIndexFromKey(String s)
	{
		return netGetHandIndexFromKey(main.engine.layout.handS, s);
	}
	
	
	int[] netGetHandNIndex(String s)
	{
		String[] t = s.split(",");
		int[] hand = new int[t.length];
		for(int i=0; i<t.length; i++) {
			hand[i] = netGetHandNIndexFromKey(t[i]);
		}
		return hand;
	}
	
	
	int netGetHandNIndexFromKey(String s)
	{
		return netGetHandIndexFromKey(main.engine.layout.handN, s);
	}
	
	
	/**
	 * Hand cards are checked before the pile top, so a key found in the hand never returns -1.
	 * Null slots are skipped. A non-numeric key throws NumberFormatException, not IOException.
	 */
	int netGetHandIndexFromKey(Card[] hand, String s)
	{
		CardLayout layout = main.engine.layout;
		int target = Integer.parseInt(s);
		for(int i=0; i<hand.length; i++) {
			Card card = hand[i];
			if(card != null) {
				if(target == card.getKey()) {
					return i;
				}
			}
		}
		if(target == layout.pile.getTopCard().getKey()) {
			return -1; // pile
		}
		return -2; // none
	}
	
	
	String netGetName()
	{
		if(checkNetOnline()) {
			return main.settings.getOnlineName();
		} else {
			return main.settings.getPlayerName();
		}
	}
	
	
	void netSetName(String f, String s, boolean server)
	{
		int max = main.getResources().getInteger(R.integer.max_length_net_name);
		// Names are cut to max characters before the clash check. Two names that differ only past
		// max therefore get suffixes.
		if(f.length() >= max) {
			f = f.substring(0, max);
		}
		if(s.length() >= max) {
			s = s.substring(0, max);
		}
		// Equal names get suffixes so that both sides show the same pair. For example, if both are
		// "Bob", the server shows Bob1 vs Bob2 and the client shows Bob2 vs Bob1.
		if(f.equals(s)) {
			if(server) {
				netPlayerNameS = f + "1";
				netPlayerNameN = s + "2";
			} else {
				netPlayerNameS = f + "2";
				netPlayerNameN = s + "1";
			}
		} else {
			netPlayerNameS = f;
			netPlayerNameN = s;
		}
	}
	
	
	void setAnimationCutBegin()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			main.soundManager.play(4);
			CardLayout layout = main.engine.getCardLayout();
			Card[] list = layout.pile.getCardList();
			DrawBitmap[] bmpErase = new DrawBitmap[list.length];
			DrawBitmap[] bmpDraw = new DrawBitmap[list.length];
			DrawBitmap bmpArea = getBitmapAreaCut();
			int margin = getCutMargin();
			for(int i=0; i<list.length; i++) {
				bmpErase[i] = bmpAreaPile;
				// Each card lands margin pixels right of the previous one; with margin 10, card 3
				// goes to posX+30.
				bmpDraw[i] = getBitmapAreaWithoutRatio(bmpArea.getPosX()+(i*margin), bmpArea.getPosY());
			}
			// The pile is emptied before the move starts, so the moving cards are not also drawn
			// in the pile area.
			layout.pile.clear();
			setMotionMoveAllTypeB(list, bmpErase, bmpDraw);
			anmManager.init(13, 7);
		}
		startAnimation();
	}
	
	
	void exitAnimationCutBegin()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			for(int i=0; i<mMoveAllTypeB.card.length; i++) {
				layout.cut[i] = mMoveAllTypeB.card[i];
			}
			
			// The player who is not the dealer cuts first.
			if(main.engine.getDealer() == 1) {
				setTurn(2);
			} else {
				setTurn(1);
			}
			
			// Auto-cut applies only to the local player (turn 1) and never in replay mode.
			if(!main.context.isReplayMode()) {
				if(main.engine.getTurn() == 1) {
					if(main.settings.getAutoCut()) {
						clickCutAuto();
						return;
					}
				}
			}
			
			main.engine.setState(1);
			nextState = getThinkState();
			anmManager.stop();
			initMotionLayout();
			drawView();
			return;
		}
		////////////
		
		setAnimationCutBegin();
	}
	
	
	void setAnimationCut()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			setMotionMove(layout.cut[motionIndex],
					getBitmapAreaCutByIndex(motionIndex),
					getBitmapAreaPlayer(motionPlayer), 2);
			anmManager.init(1, 5);
		
		// SEQUENCE 1 //
		} else if(motionSeq == 1) {
			CardLayout layout = main.engine.getCardLayout();
			DrawBitmap dest = getBitmapAreaPlayer(motionPlayer);
			Card card = (motionPlayer == 1) ?
					layout.cardS : layout.cardN;
			setMotionFlip(card, dest, 2);
			anmManager.init(1, 2);
		
		// SEQUENCE 2 //
		} else if(motionSeq == 2) {
			drawView();
			initMotionTime();
			setMotionWait(motionTimeWaitCut);
			anmManager.init(1, 4);
		}
		////////////
		
		startAnimation();
	}
	
	
	void exitAnimationCut()
	{
		// SEQUENCE 0 //
		if(motionSeq == 0) {
			CardLayout layout = main.engine.getCardLayout();
			layout.cut[motionIndex] = null;
			if(motionPlayer == 1) {
				layout.cardS = mMove.card;
			} else {
				layout.cardN = mMove.card;
			}
			motionSeq++;
		
		// SEQUENCE 1 //
		} else if(motionSeq == 1) {
			main.soundManager.play(1);
			CardLayout layout = main.engine.getCardLayout();
			mFlip.card.setReverse(false);
			// If either cut card is still null, the other player has yet to cut, so the turn
			// passes to them.
			if(layout.cardS == null || layout.cardN == null) {
				changeTurn();
				if(!main.context.isReplayMode()) {
					if(main.engine.getTurn() == 1) {
						if(main.settings.getAutoCut()) {
							clickCutAuto();
							return;
						}
					}
				}
				
				main.engine.setState(1);
				nextState = getThinkState();
				anmManager.stop();
				initMotionLayout();
				drawView();
				return;
			}
			motionSeq++;
		
		// SEQUENCE 2 //
		} else if(motionSeq == 2) {
			CardLayout layout = main.engine.getCardLayout();
			int result = 0;
			int dealer = 2;
			nextState = -1;
			// With first-dealer setting 1, the higher card makes player 1 the dealer. Otherwise
			// the lower card does. Any other outcome leaves player 2 as dealer.
			if(layout.cardS.getRank() != layout.cardN.getRank()) {
				if(main.settings.getNetFirstDealer() == 1) {
					if(layout.cardS.getRank() >
							layout.cardN.getRank()) {
						dealer = 1;
					}
				} else {
					if(layout.cardS.getRank() <
							layout.cardN.getRank()) {
						dealer = 1;
					}
				}
			} else {
				// equal ranks: cut again
				dealer = 3;
				result = 1;
			}
			
			// Equal ranks restart the cut before any dealer is set.
			if(result == 1) {
				clickCutRetry();
				return;
			}
			main.engine.setDealer(dealer);
			clickCutEnd();
			return;
		}
		////////////
		
		setAnimationCut();
	}
}
