package com.game.good.cribbage;

public class PanelView extends GeneralPanelView {
	DrawBitmap bmpCard2;
	DrawBitmap bmpCard3;
	DrawBitmap bmpCard6;
	DrawBitmap bmpCard7;
	DrawBitmap bmpBtn1;
	DrawBitmap bmpBtnCut;
	DrawBitmap bmpBtnDiscard;
	DrawBitmap bmpBtnDone;
	DrawBitmap bmpBtnMug;
	DrawBitmap bmpBtnShow;
	DrawBitmap bmpBtnOK;
	DrawBitmap bmpBtnGo;
	DrawBitmap bmpBtnPegArrow;
	DrawBitmap bmpBtnPegArrowN;
	DrawBitmap bmpBtnReplay;
	DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg14;
	DrawBitmap bmpMsg21, bmpMsg22, bmpMsg23, bmpMsg24;
	DrawBitmap bmpMsg31, bmpMsg32, bmpMsg33, bmpMsg34;
	DrawBitmap bmpMsgSpace, bmpMsgFor, bmpMsgThe, bmpMsgOne;
	DrawBitmap bmpMsgGo, bmpMsgGoLC;
	DrawBitmap bmpScoreDealer;
	DrawBitmap bmpScorePlus;
	DrawBitmap bmpScoreBoard;
	DrawBitmap bmpScoreDirectionS, bmpScoreDirectionN;
	DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
	DrawBitmap[] bmpScoreNum = new DrawBitmap[10];
	DrawBitmap bmpAreaCardS;
	DrawBitmap bmpAreaCardN;
	DrawBitmap bmpAreaPile;
	DrawBitmap bmpAreaCribS;
	DrawBitmap bmpAreaCribN;
	DrawBitmap bmpAreaWasteS, bmpAreaWasteN;
	/**
	 * Array sizes here fix how many cut, discard and hand slots can take a hit-test area.
	 */
	DrawBitmap[] bmpAreaCut = new DrawBitmap[52];
	DrawBitmap[] bmpAreaDiscard = new DrawBitmap[14];
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[7];
	DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];
	DrawBitmap bmpAreaBtn1;
	DrawBitmap bmpAreaBtn2;
	DrawBitmap bmpAreaFrame;
	DrawBitmap bmpMsgFifteen;
	DrawBitmap bmpMsgPair, bmpMsgPairRoyal;
	DrawBitmap bmpMsgDoublePairRoyal;
	DrawBitmap bmpMsgRun;
	DrawBitmap bmpMsgFlush;
	DrawBitmap bmpMsgHisHeels;
	DrawBitmap bmpMsgHisNobs;
	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;
	// Message currently drawn for each side
	DrawBitmap[] bmpDrawMsgS;
	DrawBitmap[] bmpDrawMsgN;
	/**
	 * Kept equal to one of the posMsgWidth values; any other width is restored as extra-large
	 * after a resize.
	 */
	int drawMsgWidthS;
	int drawMsgWidthN;
	boolean isShowingDialog;
	boolean combDialogLock;
	PanelViewBoard viewBoard;
	int netDealer;
	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posMsgWidthLarge;
	int posMsgWidthXLarge;
	ReplayData replayData;
	boolean replayNextCancelFlg;
	int motionTimeWaitCut;
	int motionTimeWaitMsg;
	int motionTimeMovePeg;
	int motionTimeZoomPeg;

	// ----------------------------------------------------------
	// -- Alloc --
	// ----------------------------------------------------------
	@Override
	public void initComponent() {
		// Positions are set before any bitmap wrappers are created.
		initComponentPos();
		BitmapManager bmpManager = main.bmpManager;
		bmpCard2 = new DrawBitmap(main, bmpManager.bmpCard2);
		bmpCard3 = new DrawBitmap(main, bmpManager.bmpCard3);
		bmpCard6 = new DrawBitmap(main, bmpManager.bmpCard6);
		bmpCard7 = new DrawBitmap(main, bmpManager.bmpCard7);
		bmpBtn1 = new DrawBitmap(main, bmpManager.bmpBtn1);
		bmpBtnCut = new DrawBitmap(main, bmpManager.bmpBtnCut);
		bmpBtnOK = new DrawBitmap(main, bmpManager.bmpBtnOK);
		bmpBtnDiscard = new DrawBitmap(main, bmpManager.bmpBtnDiscard);
		bmpBtnDone = new DrawBitmap(main, bmpManager.bmpBtnDone);
		bmpBtnGo = new DrawBitmap(main, bmpManager.bmpBtnGo);
		bmpBtnShow = new DrawBitmap(main, bmpManager.bmpBtnShow);
		bmpBtnMug = new DrawBitmap(main, bmpManager.bmpBtnMug);
		bmpBtnPegArrow = new DrawBitmap(main, bmpManager.bmpBtnPegArrow);
		bmpBtnPegArrowN = new DrawBitmap(main, bmpManager.bmpBtnPegArrowN);
		bmpBtnReplay = new DrawBitmap(main, bmpManager.bmpBtnReplay);
		bmpMsg11 = new DrawBitmap(main, bmpManager.bmpMsg11);
		bmpMsg12 = new DrawBitmap(main, bmpManager.bmpMsg12);
		bmpMsg13 = new DrawBitmap(main, bmpManager.bmpMsg13);
		bmpMsg14 = new DrawBitmap(main, bmpManager.bmpMsg14);
		bmpMsg21 = new DrawBitmap(main, bmpManager.bmpMsg21);
		bmpMsg22 = new DrawBitmap(main, bmpManager.bmpMsg22);
		bmpMsg23 = new DrawBitmap(main, bmpManager.bmpMsg23);
		bmpMsg24 = new DrawBitmap(main, bmpManager.bmpMsg24);
		bmpMsg31 = new DrawBitmap(main, bmpManager.bmpMsg31);
		bmpMsg32 = new DrawBitmap(main, bmpManager.bmpMsg32);
		bmpMsg33 = new DrawBitmap(main, bmpManager.bmpMsg33);
		bmpMsg34 = new DrawBitmap(main, bmpManager.bmpMsg34);
		for (int i = 0; i < bmpManager.bmpMsgNum.length; i++) {
			bmpMsgNum[i] = new DrawBitmap(main, bmpManager.bmpMsgNum[i]);
		}
		bmpMsgSpace = new DrawBitmap(main, bmpManager.bmpMsgSpace);
		bmpMsgFor = new DrawBitmap(main, bmpManager.bmpMsgFor);
		bmpMsgThe = new DrawBitmap(main, bmpManager.bmpMsgThe);
		bmpMsgOne = new DrawBitmap(main, bmpManager.bmpMsgOne);
		bmpMsgGo = new DrawBitmap(main, bmpManager.bmpMsgGo);
		bmpMsgGoLC = new DrawBitmap(main, bmpManager.bmpMsgGoLC);
		for (int i = 0; i < bmpManager.bmpScoreNum.length; i++) {
			bmpScoreNum[i] = new DrawBitmap(main, bmpManager.bmpScoreNum[i]);
		}
		bmpScoreDealer = new DrawBitmap(main, bmpManager.bmpScoreDealer);
		bmpScorePlus = new DrawBitmap(main, bmpManager.bmpScorePlus);
		bmpScoreBoard = new DrawBitmap(main, bmpManager.bmpScoreBoard);
		bmpScoreDirectionS = new DrawBitmap(main, bmpManager.bmpScoreDirectionS);
		bmpScoreDirectionN = new DrawBitmap(main, bmpManager.bmpScoreDirectionN);
		bmpIconDisconnect = new DrawBitmap(main, bmpManager.bmpIconDisconnect);
		bmpIconWarning = new DrawBitmap(main, bmpManager.bmpIconWarning);
		bmpIconRematch = new DrawBitmap(main, bmpManager.bmpIconRematch);
		bmpIconRematchCancel = new DrawBitmap(main, bmpManager.bmpIconRematchCancel);
		// Card
		for (int i = 0; i < bmpAreaCut.length; i++) {
			bmpAreaCut[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		}
		bmpAreaCardS = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaCardN = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaPile = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaCribS = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaCribN = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaWasteS = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpAreaWasteN = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		for (int i = 0; i < bmpAreaDiscard.length; i++) {
			bmpAreaDiscard[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for
																			// Index
		}
		for (int i = 0; i < bmpAreaHandS.length; i++) {
			bmpAreaHandS[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for
																		// Index
		}
		for (int i = 0; i < bmpAreaHandN.length; i++) {
			bmpAreaHandN[i] = new DrawBitmap(main, bmpManager.bmpCard1);// for
																		// Index
		}
		// Button
		bmpAreaBtn1 = new DrawBitmap(main, bmpManager.bmpBtn1);// for Index
		bmpAreaBtn2 = new DrawBitmap(main, bmpManager.bmpBtn1);// for Index
		// Frame
		bmpAreaFrame = new DrawBitmap(main, bmpManager.bmpCard1);// for Index
		bmpMsgFifteen = new DrawBitmap(main, bmpManager.bmpMsgFifteen);// for
																		// Index
		bmpMsgPair = new DrawBitmap(main, bmpManager.bmpMsgPair);// for Index
		bmpMsgPairRoyal = new DrawBitmap(main, bmpManager.bmpMsgPairRoyal);// for
																			// Index
		bmpMsgDoublePairRoyal = new DrawBitmap(main, bmpManager.bmpMsgDoublePairRoyal);// for
																						// Index
		bmpMsgRun = new DrawBitmap(main, bmpManager.bmpMsgRun);// for Index
		bmpMsgFlush = new DrawBitmap(main, bmpManager.bmpMsgFlush);// for Index
		bmpMsgHisHeels = new DrawBitmap(main, bmpManager.bmpMsgHisHeels);// for
																			// Index
		bmpMsgHisNobs = new DrawBitmap(main, bmpManager.bmpMsgHisNobs);// for
																		// Index
		viewBoard.initComponent();

	}

	// ----------------------------------------------------------
	// -- Recycle --
	// ----------------------------------------------------------
	public void changeBitmapMsg() {
		BitmapManager bmpManager = main.bmpManager;
		// The old message bitmaps are released and reloaded, so every scoring-message wrapper must
		// be pointed at the new manager field. A wrapper left out here would still refer to a
		// recycled bitmap.
		bmpManager.recycleMsg();
		bmpManager.loadMsg();
		bmpMsgFifteen.setBitmap(bmpManager.bmpMsgFifteen);
		bmpMsgPair.setBitmap(bmpManager.bmpMsgPair);
		bmpMsgPairRoyal.setBitmap(bmpManager.bmpMsgPairRoyal);
		bmpMsgDoublePairRoyal.setBitmap(bmpManager.bmpMsgDoublePairRoyal);
		bmpMsgRun.setBitmap(bmpManager.bmpMsgRun);
		bmpMsgFlush.setBitmap(bmpManager.bmpMsgFlush);
		bmpMsgHisHeels.setBitmap(bmpManager.bmpMsgHisHeels);
		bmpMsgHisNobs.setBitmap(bmpManager.bmpMsgHisNobs);

	}

	/**
	 * The board view is re-pointed only while the board is enabled; otherwise only the manager's
	 * board bitmaps are reloaded.
	 */
	public void changeBoardColor() {
		BitmapManager bmpManager = main.bmpManager;
		bmpManager.recycleBoard();
		bmpManager.loadBoard();
		if (main.settings.checkEanbledBoard()) {
			viewBoard.changeBitmap();
		}

	}

	// ------------------------------------------------
	// -- Resize --
	// ------------------------------------------------
	int backupDrawMsgS[];
	int backupDrawMsgN[];
	int backupDrawMsgWidthS;
	int backupDrawMsgWidthN;

	/**
	 * Message pieces are compared by object identity, so they are stored as plain codes before a
	 * resize and rebuilt from the current fields afterwards. Call resizeBitmapPre before
	 * resizeBitmapPost, or the backups are null or stale.
	 */
	public void resizeBitmapPre() {
		backupDrawMsgS = encDrawBitmapMsg(bmpDrawMsgS);
		backupDrawMsgN = encDrawBitmapMsg(bmpDrawMsgN);
		backupDrawMsgWidthS = getValueFromWidth(drawMsgWidthS);
		backupDrawMsgWidthN = getValueFromWidth(drawMsgWidthN);

	}

	public void resizeBitmapPost() {
		bmpDrawMsgS = decDrawBitmapMsg(backupDrawMsgS);
		bmpDrawMsgN = decDrawBitmapMsg(backupDrawMsgN);
		drawMsgWidthS = getWidthFromValue(backupDrawMsgWidthS);
		drawMsgWidthN = getWidthFromValue(backupDrawMsgWidthN);

	}

	public int[] encDrawBitmapMsg(DrawBitmap[] bmpArray) {
		if (bmpArray == null) {
			return null;
		}
		int arrayLen = bmpArray.length;
		int[] drawMsgArray = new int[arrayLen];
		for (int i = 0; i < arrayLen; i++) {
			drawMsgArray[i] = getDrawBitmapMsgValue(bmpArray[i]);
		}
		return drawMsgArray;
	}

	public DrawBitmap[] decDrawBitmapMsg(int[] drawMsgArray) {
		if (drawMsgArray == null) {
			return null;
		}
		int arrayLen = drawMsgArray.length;
		DrawBitmap[] bmpArray = new DrawBitmap[arrayLen];
		for (int i = 0; i < arrayLen; i++) {
			bmpArray[i] = getDrawBitmapMsgBmp(drawMsgArray[i]);
		}
		return bmpArray;

	}

	/**
	 * Codes must stay in step with getDrawBitmapMsgBmp. A null piece and an unrecognised bitmap
	 * both encode as 0, which decodes back to null, so an unknown piece becomes a gap.
	 */
	public int getDrawBitmapMsgValue(DrawBitmap bmp) {
		if (bmp == null) {
			return 0;
		}
		if (bmp == bmpMsgGo) {
			return 1;
		}
		if (bmp == bmpMsgFifteen) {
			return 2;
		}
		if (bmp == bmpMsgPair) {
			return 3;
		}
		if (bmp == bmpMsgPairRoyal) {
			return 4;
		}
		if (bmp == bmpMsgDoublePairRoyal) {
			return 5;
		}
		if (bmp == bmpMsgRun) {
			return 6;
		}
		if (bmp == bmpMsgFlush) {
			return 7;
		}
		if (bmp == bmpMsgHisHeels) {
			return 8;
		}
		if (bmp == bmpMsgHisNobs) {
			return 9;
		}
		if (bmp == bmpMsgSpace) {
			return 10;
		}
		if (bmp == bmpMsgFor) {
			return 11;
		}
		if (bmp == bmpMsgThe) {
			return 12;
		}
		if (bmp == bmpMsgOne) {
			return 13;
		}
		if (bmp == bmpMsgGoLC) {
			return 14;
		}
		// Digits are encoded as 100 + digit
		for (int i = 0; i < bmpMsgNum.length; i++) {
			if (bmp == bmpMsgNum[i]) {
				return 100 + i;
			}
		}
		return 0;

	}

	public DrawBitmap getDrawBitmapMsgBmp(int val) {
		if (val == 0) {
			return null;
		}
		if (val == 1) {
			return bmpMsgGo;
		}
		if (val == 2) {
			return bmpMsgFifteen;
		}
		if (val == 3) {
			return bmpMsgPair;
		}
		if (val == 4) {
			return bmpMsgPairRoyal;
		}
		if (val == 5) {
			return bmpMsgDoublePairRoyal;
		}
		if (val == 6) {
			return bmpMsgRun;
		}
		if (val == 7) {
			return bmpMsgFlush;
		}
		if (val == 8) {
			return bmpMsgHisHeels;
		}
		if (val == 9) {
			return bmpMsgHisNobs;
		}
		if (val == 10) {
			return bmpMsgSpace;
		}
		if (val == 11) {
			return bmpMsgFor;
		}
		if (val == 12) {
			return bmpMsgThe;
		}
		if (val == 13) {
			return bmpMsgOne;
		}
		if (val == 14) {
			return bmpMsgGoLC;
		}
		// The decoder accepts 100 to 199, but bmpMsgNum has ten entries, so only 100 to 109 come
		// from the encoder.
		if (val >= 100 && val < 200) {
			return bmpMsgNum[val - 100];
		}
		return null;

	}

	/**
	 * The first matching field wins if two widths are equal. A width that matches none encodes as
	 * 0, and getWidthFromValue turns 0 into the extra-large width.
	 */
	int getValueFromWidth(int val) {
		if (val == posMsgWidthSmall) {
			return 1;
		}
		if (val == posMsgWidthMedium) {
			return 2;
		}
		if (val == posMsgWidthLarge) {
			return 3;
		}
		if (val == posMsgWidthXLarge) {
			return 4;
		}
		return 0;

	}

	/**
	 * Codes other than 1 to 4, including 0, fall back to the extra-large width.
	 */
	int getWidthFromValue(int val) {
		if (val == 1) {
			return posMsgWidthSmall;
		}
		if (val == 2) {
			return posMsgWidthMedium;
		}
		if (val == 3) {
			return posMsgWidthLarge;
		}
		if (val == 4) {
			return posMsgWidthXLarge;
		}
		return posMsgWidthXLarge;

	}

	// ----------------------------------------------------------
	// -- Motion time --
	// ----------------------------------------------------------
	void initMotionTime() {
		// Both settings are percentages. For example, an animation rate of 100 and a peg rate of
		// 50 give a peg move of 70 * 1.0 * 0.5 = 35 and a zoom of 400 * 1.0 * 0.5 = 200.
		float animRate = getAnimationRate() / 100.0f;
		float pegRate = main.settings.getAnimationPegRate() / 100.0f;
		motionTimeMovePeg = (int) (70 * animRate * pegRate);
		motionTimeZoomPeg = (int) (400 * animRate * pegRate);
		motionTimeWaitMsg = getAnimationMessage();
		motionTimeWaitCut = getAnimationCut();

	}

	/**
	 * Animation level 70 takes the user's own message time; levels 10 to 60 use fixed values, and
	 * any other level gets 500.
	 */
	int getAnimationMessage() {
		if (main.settings.getAnimation() == 10) {
			return 1000;
		} else if (main.settings.getAnimation() == 20) {
			return 750;
		} else if (main.settings.getAnimation() == 30) {
			return 500;
		} else if (main.settings.getAnimation() == 40) {
			return 250;
		} else if (main.settings.getAnimation() == 50) {
			return 250;
		} else if (main.settings.getAnimation() == 60) {
			return 250;
		} else if (main.settings.getAnimation() == 70) {
			return main.settings.getAnimationMessage();
		}
		return 500;

	}

	/**
	 * Only level 70 reads a custom cut time; every other level uses 1000.
	 */
	int getAnimationCut() {
		if (main.settings.getAnimation() == 70) {
			return main.settings.getAnimationCut();
		}
		return 1000;

	}

	/**
	 * Net variant 1 uses the five-based table; every other variant uses the six-based table.
	 */
	int getSoundDealLoopCount() {
		if (main.settings.getNetVariant() == 1) {
			return getSoundDealLoopCountFive();
		} else {
			return getSoundDealLoopCountSix();
		}

	}

	int getSoundDealLoopCountFive() {
		if (main.settings.getAnimation() == 10) {
			return 8;
		} else if (main.settings.getAnimation() == 20) {
			return 6;
		} else if (main.settings.getAnimation() == 30) {
			return 5;
		} else if (main.settings.getAnimation() == 40) {
			return 2;
		} else if (main.settings.getAnimation() == 50) {
			return 1;
		} else if (main.settings.getAnimation() == 60) {
			return 0;
		} else if (main.settings.getAnimation() == 70) {
			// The rate is truncated toward zero. For example, a rate of 50 gives (int) 2.5 = 2.
			return (int) ((main.settings.getAnimationRate() / 100.0F) * 5);
		}
		return 0;

	}

	int getSoundDealLoopCountSix() {
		if (main.settings.getAnimation() == 10) {
			return 10;
		} else if (main.settings.getAnimation() == 20) {
			return 8;
		} else if (main.settings.getAnimation() == 30) {
			return 7;
		} else if (main.settings.getAnimation() == 40) {
			return 4;
		} else if (main.settings.getAnimation() == 50) {
			return 2;
		} else if (main.settings.getAnimation() == 60) {
			return 0;
		} else if (main.settings.getAnimation() == 70) {
			// For example, a rate of 50 gives (int) 3.5 = 3.
			return (int) ((main.settings.getAnimationRate() / 100.0F) * 7);
		}
		return 0;

	}

	// ----------------------------------------------------------
	// -- New game --
	// ----------------------------------------------------------
	@Override
	public void initNewgame(boolean isNetStart) {
		// In replay mode the log is the source being replayed, so it is not reset here.
		if (!main.context.isReplayMode()) {
			main.log.initData(main.settings);
		}
		if (isNetStart) {
			initAnimation();
		}
		initAllFlg();
		main.engine.newgame();
		main.engine.setPlaying(false);
		setTitleBar();
		// A local start drops any open connection and closes its dialog before the net state is
		// set up again. A net start keeps the connection.
		if (!isNetStart) {
			if (netFlg) {
				if (main.net != null) {
					main.net.closeDialog();
					main.net.releaseConnection();
				}
				setNetFlg(false);
			}
			initNet();
			initNetOnlineState();
		}
		if (!main.context.isReplayMode()) {
			if (!isNetStart) {
				// A local game records the dealer chosen by the engine; a net game records
				// netDealer.
				main.log.data.setDealer(main.engine.getDealer());
			} else {
				main.log.data.setDealer(netDealer);
			}
			main.context.setShowBanner(true);
		} else {
			replayData = new ReplayData(main);
			replayNextCancelFlg = false;
			replayStopFlg = false;
			replayWaitFlg = false;
			// Replay forces the engine's dealer from the log after newgame and then rewinds the
			// log index, so play follows the recorded game.
			main.engine.setDealer(main.log.data.getDealer());
			main.log.resetDataIndex();
			main.context.setShowBanner(false);
		}

	}

	void initAllFlg() {
		initFlg();
		initCombFlg();
		clearAnmFlgPeg();

	}

	void initFlg() {
		initSelectedAll();
		initDrawMessage();
		isShowingDialog = false;
		combDialogLock = false;
		closeCombinationDialog();

	}

	/**
	 * Pegs move automatically whenever the board is disabled, whatever the auto-peg setting is.
	 */
	boolean checkAutoPegMove() {
		if (!main.settings.checkEanbledBoard()) {
			return true;
		}
		if (main.settings.getAutoPegMove()) {
			return true;
		}
		return false;

	}

	@Override
	void initNewgameEnd() {
		// The combination dialog thread is started only for opponent setting 1 in engine state
		// 101.
		if (main.settings.getOpponent() == 1
				&& main.engine.getState() == 101) {
			runCombinationDialogThread();
		}
		// An interstitial is loaded only when the engine is already playing at the end of a new
		// game.
		if(main.engine.getPlaying()) {
		main.context.loadInterstitial();
		}
	}
}
