package com.game.good.cribbage;
import java.util.ArrayList;

/**
 * 演出時アニメーション制御と進行処理用Viewクラス
 */
public class PanelView extends GeneralPanelView {
	
	// 各種フラグ
	boolean netOnlineRematch;
	int  netOnlineStateRematch;
	int netInitStage, netDealer;
	boolean netSaveFlg;
	boolean replayNextCancelFlg;
	boolean analyticsUseFlg;
	boolean analyticsCloseFlg;
	boolean checkAuto;
	boolean combDialogLock;
	
	// 場札のタッチ領域用
	DrawBitmap[] bmpAreaCut = new DrawBitmap[52];
	
	// 自分手札のタッチ領域用
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[7];
	// 相手手札のタッチ領域用
	DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];
	
	// 印ボタンのタッチ領域用
	DrawBitmap bmpAreaBtn1, bmpAreaBtn2, bmpAreaPile, bmpAreaFrame;
	
	// カード移動用
	Card selectedCard, dragCard;
	int selectedIndex, dragCardIndex;
	
	// 点数チェック用
	ArrayList<CardComb> checkedCombList = new ArrayList<CardComb>();
	
	/**
	 * 新規ゲーム開始時の処理
	 */
	@Override
	void doNewgame() {
		// The interstitial is shown only outside replay and only when a game was already in
		// progress.
		if (!main.context.isReplayMode() && main.engine.getPlaying()) {
			// インタースティシャル広告表示
			main.context.showInterstitial();
		}
	}
	
	/**
	 * 新規にBrainを起動するために現在のBrainを初期化
	 */
	@Override
	public void initBrain() {
		// In replay the moves come from the log, so no skill level is set.
		if (main.context.isReplayMode()) {
			return;
		}
		
		// スキルレベルを設定
		int level = main.settings.getAILevel();
		main.brain.initLevel(level);
	}
	
	/**
	 * 保存可否フラグを返す
	 * @return true:保存可能 false:保存さない
	 */
	@Override
	public boolean isSaved() {
		// The save setting being off overrides everything. Otherwise saving is allowed for
		// opponent setting 1 or when netSaveFlg is set.
		if (! main.settings.getSave()) {
			return false;
		}
		if (main.settings.getOpponent() == 1) {
			return true;
		}
		if (netSaveFlg) {
			return true;
		}
		return false;
	}
	
	/**
	 * 状態別のアニメーション退場時処理を実行
	 */
	@Override
	void process() {
		// Dispatches on the category of the animation that just ended. An unknown category does
		// nothing.
		switch(anmManager.getCategory()) {
		// カードカット
		case 1:
			exitAnimationCut();
		break;
		
		// カードディール
		case 2:
			exitAnimationDeal();
		break;
		
		// カード捨て
		case 3:
			exitAnimationDiscard();
		break;
		
		// カードめくり
		case 4:
			exitAnimationCutUpcard();
		break;
		
		// 場札カード移動
		case 5:
			exitAnimationPlay();
		break;
		
		// 場札カード裏返し
		case 6:
			exitAnimationPlayBack();
		break;
		
		// コンビネーション開始
		case 7:
			exitAnimationShow();
		break;
		
		// コンビネーション終了
		case 8:
			exitAnimationShowBack();
		break;
		
		// カード回収
		case 9:
			exitAnimationShowCrib();
		break;
		
		// 得点駒チェンジ
		case 10:
			exitAnimationPlayMovePeg();
		break;
		
		// マギンズチェック開始
		case 11:
			exitAnimationMuggins();
		break;
		
		// マギンズチェック修了
		case 12:
			exitAnimationMugginsBack();
		break;
		
		// 先カット開始
		case 13:
			exitAnimationCutBegin();
		break;
		
		// 先カット終了
		case 14:
			exitAnimationCutEnd();
		break;
		
		// 先カットやり直し
		case 15:
			exitAnimationCutRetry();
		break;
		
		case 16:
			exitAnimationCutUpcardBegin();
		break;
			
		case 17:
			exitAnimationRedeal();
		break;
		}
	}

	/**
	 * AIターン時実行
	 */
	@Override
	void aiturn() {
		// バナーを閉じておく
		closeBanner();
		
		// コンビネーションダイアログ処理中の場合は抜ける
		if (combDialogLock) {
			return;
		}
		
		// Replay is checked before the network check, so a replay never reads from the network.
		if (main.context.isReplayMode()) {
			aiturnLog();
			return;
		}
		
		// ネットゲームの場合は受信処理を行って抜ける
		if (checkNet()) {
			doNetRead();
			return;
		}
		
		if (main.engine.getState() == 0) {
			return;
			
		} else if (main.engine.getState() == 1) {
			// カット時
			clickCut(main.brain.checkCut());
		
		} else if (main.engine.getState() == 2) {
			
		// ディール後、手札捨て実行
		} else if (main.engine.getState() == 3 
				|| main.engine.getState() == 4) {
			
			// The brain must return at least two indices. Exactly the first two are selected
			// before confirming the discard.
			int[] targets = main.brain.checkDiscard();
			
			clickDiscardHand(targets[0]);
			clickDiscardHand(targets[1]);
			clickDiscard();
		
		// カットアップカード時
		} else if (main.engine.getState() == 6) {
			// 対象カードインデックスを指定
			clickCutUpcard(main.brain.checkCut());
		
		// プレイ時
		} else if (main.engine.getState() == 7) {
			
			if (main.engine.checkGo()) {
				clickPlayGo();
				
			} else {
				clickPlay(main.brain.checkPlay());
			}
			
		// ショー時
		} else if (main.engine.getState() == 10 
				|| main.engine.getState() == 11
				|| main.engine.getState() == 12) {
			clickCombinationAI(main.brain.checkShow());
		
		// マギンズチェック中
		} else if (main.engine.getState() == 17
				|| main.engine.getState() == 18
				|| main.engine.getState() == 19) {
			clickMugginsAI(main.brain.checkMuggins(checkedCombList));
		}
		
	}
	
	/**
	 * プレイヤーターン時実行
	 */
	@Override
	void myturn() {
		// バナーを閉じておく
		closeBanner();
		
		// コンビネーションダイアログ処理中の場合は抜ける
		if (combDialogLock) {
			return;
		}
		
		if (main.context.isReplayMode()) {
			myturnLog();
		}
	}
	
	/**
	 * AIターン時のログリプレイ実行
	 */
	void aiturnLog() {
		if (replayStopFlg) {
			return;
		}
		
		if (main.engine.getState() == 0) {
			return;
			
		} else if (main.engine.getState() == 1) {
			// カット時
			clickCut((Integer)main.log.popLogValue());
		
		} else if (main.engine.getState() == 2) {
			
		// ディール後、手札捨て実行
		} else if (main.engine.getState() == 3 
				|| main.engine.getState() == 4) {
			
			Card[] myHands = main.engine.getPlayerHand();
			Card[] discards = (Card[])main.log.popLogValue();
			
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[0]));
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[1]));
			clickDiscard();
		
		// カットアップカード時
		} else if (main.engine.getState() == 6) {
			// 対象カードインデックスを指定
			clickCutUpcard((Integer)main.log.popLogValue());
		
		// プレイ時
		} else if (main.engine.getState() == 7) {
			// Peeks first without consuming: a String entry means a command, anything else a Card.
			// A String other than "go" is still popped and dropped.
			if (main.log.getLogValue() instanceof String) {
				if ("go".equals((String)main.log.popLogValue())) {
					clickPlayGo();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card pickedCard = (Card)main.log.popLogValue();
				
				clickPlay(main.engine.getCardListIndexFromCard(myHands, pickedCard));
			}
			
		// ショー時
		} else if (main.engine.getState() == 10 
				|| main.engine.getState() == 11
				|| main.engine.getState() == 12) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickCombinationDone();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					// Cards whose key equals the pile's top card are replayed as a pile click. All
					// others are mapped back to their index in the current hand.
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickCombinationPile();
						
					} else {
						clickCombinationHand(main.engine.getCardListIndexFromCard(myHands, checkedHands[i]));
					}
				}
				clickCombinationShow();
			}
		
		// マギンズチェック中
		} else if (main.engine.getState() == 17
				|| main.engine.getState() == 18
				|| main.engine.getState() == 19) {
			if (main.log.getLogValue() instanceof String) {
				// Muggins replays pick from the opponent's hand, unlike the show phase, which uses
				// the player's hand.
				if ("done".equals((String)main.log.popLogValue())) {
					clickMugginsDone();
				}
				
			} else {
				Card[] myHands = main.engine.getOpponentHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickMugginsPile();
					} else {
						clickMugginsHand(main.engine.getCardListIndexFromCard(myHands, checkedHands[i]));
					}
				}
				clickMugginsMug();
			}
		}
	}
	
	/**
	 * プレイヤーターン時のログリプレイ実行
	 */
	void myturnLog() {
		
		if (main.engine.getState() == 0) {
			return;
			
		} else if (main.engine.getState() == 1) {
			// カット時
			clickCut((Integer)main.log.popLogValue());
		
		} else if (main.engine.getState() == 2) {
			
		// ディール後、手札捨て実行
		} else if (main.engine.getState() == 3 
				|| main.engine.getState() == 4) {
			
			Card[] myHands = main.engine.getPlayerHand();
			Card[] discards = (Card[])main.log.popLogValue();
			
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[0]));
			clickDiscardHand(main.engine.getCardListIndexFromCard(myHands, discards[1]));
			// Player replays pass true here, while AI replays use the no-argument form.
			clickDiscard(true);
		
		// カットアップカード時
		} else if (main.engine.getState() == 6) {
			// 対象カードインデックスを指定
			clickCutUpcard((Integer)main.log.popLogValue());
		
		// プレイ時
		} else if (main.engine.getState() == 7) {
			if (main.log.getLogValue() instanceof String) {
				if ("go".equals((String)main.log.popLogValue())) {
					clickPlayGo();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card pickedCard = (Card)main.log.popLogValue();
				
				clickPlay(main.engine.getCardListIndexFromCard(myHands, pickedCard));
			}
			
		// ショー時
		} else if (main.engine.getState() == 10 
				|| main.engine.getState() == 11
				|| main.engine.getState() == 12) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickCombinationDone();
				}
				
			} else {
				Card[] myHands = main.engine.getPlayerHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickCombinationPile();
						
					} else {
						clickCombinationHand(main.engine.getCardListIndexFromCard(myHands, checkedHands[i]));
					}
				}
				clickCombinationShow();
			}
		
		// マギンズチェック中
		} else if (main.engine.getState() == 17
				|| main.engine.getState() == 18
				|| main.engine.getState() == 19) {
			if (main.log.getLogValue() instanceof String) {
				if ("done".equals((String)main.log.popLogValue())) {
					clickMugginsDone();
				}
				
			} else {
				Card[] myHands = main.engine.getOpponentHand();
				Card upCard = main.engine.layout.pile.getTopCard();
				Card[] checkedHands = (Card[])main.log.popLogValue();
				
				for (int i = 0; i < checkedHands.length; i++) {
					if (checkedHands[i].getKey() == upCard.getKey()) {
						clickMugginsPile();
					} else {
						clickMugginsHand(main.engine.getCardListIndexFromCard(myHands, checkedHands[i]));
					}
				}
				clickMugginsMug();
			}
			
		} else if (main.engine.getState() == 21) {
			clickCheckComb();
			
		} else if (main.engine.getState() == 22) {
			clickCheckMuggins();
			
		} else if (main.engine.getState() == 16) {
			
		} else if (main.engine.getState() == 23) {
			clickConfirmPegHisHeels();
			
		} else if (main.engine.getState() == 24) {
			clickConfirmPegGo();
			
		} else if (main.engine.getState() == 25) {
			clickConfirmPegPlay1();
			
		} else if (main.engine.getState() == 26) {
			clickConfirmPegPlay2();
			
		} else if (main.engine.getState() == 27) {
			clickConfirmPegComb();
			
		} else if (main.engine.getState() == 28) {
			clickConfirmPegMuggins();
			
		// 分析確認を閉じた後
		} else if (main.engine.getState() == 100 && analyticsCloseFlg) {
			clickDiscard(false);
		}
			
	}
	
	/**
	 * バナー表示を消す。
	 */
	void closeBanner() {
		
		// Runs its body at most once per game: after playing is set to true, later calls return at
		// once. In state 0 the banner stays.
		if (main.engine.getPlaying()) {
			return;
		}
		
		if (main.engine.getState() != 0) {
			main.engine.setPlaying(true);
			main.context.setShowBanner(false);
		}
	}
	
	/**
	 * map上のオブジェクトを走査してクリックイベントがあるかを確認。
	 */
	@Override
	boolean clickEvent(int x, int y) {
		// Touches are ignored in view states 9 and 10 and while the combination dialog is open.
		if (state == 9 || state == 10) {
			return false;
		}
		
		// コンビネーションダイアログ処理中の場合、他イベントは抜ける
		if (combDialogLock) {
			return false;
		}
		
		// 振り返りモードの場合
		if (main.context.isReplayMode()) {
			return clickEventLog(x, y);
		}

		// ドラッグ処理あり動作中
		if (clickEventDragMove(x, y, false)) {
			return true;
		}
		// カード移動動作中
		if (clickExchangeCard(x, y, false)) {
			return true;
		}
		
		// 上記に当てはまらないがドラッグカードが指定がある場合
		if (dragCard != null) {
			// A touch that matched neither handler cancels a pending drag and is otherwise
			// ignored.
			dragCard = null;
			return false;
		}
		
		if (state == 4) {
			return false;
		}
		
		// ゲーム開始前の状態
		if (checkGameStateNone()) {
			// カットを引くボタン時
			if (bmpAreaBtn1.containsPos(x, y)) {
				clickCutBegin();
				return true;
			}
		}
		
		// プレイヤーのターンでない場合は抜ける。
		if (main.engine.getTurn() != 1) {
			return false;
		}
		
		// Phase handling below only runs in view state 6 during the player's turn.
		if (state != 6) {
			return false;
		}
		
		// カットを引くフェーズ
		if (main.engine.getState() == 0) {
		
			
		// カットフェーズ
		} else if (main.engine.getState() == 1) {
			
			// 場札カットからクリック
			for (int i = bmpAreaCut.length - 1; i >= 0; i --) {
				if (bmpAreaCut[i].containsPos(x, y) && clickCut(i)) {
					return true;
				}
			}
			
		// ディール後、手札捨てフェーズ
		} else if (main.engine.getState() == 3 
						|| main.engine.getState() == 4) {
			
			for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
				// 手札
				if (bmpAreaHandS[i].containsPos(x, y) && clickDiscardHand(i)) {
					return true;
				}
			}
			
			// 1ボタン：決定時
			if (bmpAreaBtn1.containsPos(x, y) && getSelectedHandCount() >= 2) {
				clickDiscard();
				return true;
			}
		
		// カットアップカードフェーズ
		} else if (main.engine.getState() == 6) {
			for (int i = bmpAreaCut.length - 1; i >= 0; i --) {
				// 場札
				if (bmpAreaCut[i].containsPos(x, y) && clickCutUpcard(i)) {
					return true;
				}
			}
		
		// プレイフェーズ
		} else if (main.engine.getState() == 7) {
			
			// GOボタン
			if (main.engine.checkGo() && bmpAreaBtn1.containsPos(x, y)) {
				clickPlayGo();
				return true;
				
			} else {
				for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
					// 手札
					if (bmpAreaHandS[i].containsPos(x, y) && clickHand(i)) {
						return true;
					}
				}
				
				// 操作設定3の場合はフレームのクリックで出す
				if (main.settings.getControl() == 3) {
					if (bmpAreaFrame.containsPos(x, y) && clickFrame()) {
						return true;
					}
				}
			}
			
		// ショーフェーズ
		} else if (main.engine.getState() == 10 
						|| main.engine.getState() == 11 
						|| main.engine.getState() == 12) {
			
			if (main.settings.getAutoComb()) {
				if (!checkAuto) {
					// With automatic combinations on, the button only works while checkAuto is
					// false. Hand and pile touches are ignored.
					if (bmpAreaBtn1.containsPos(x, y)) {
						clickCombinationAuto();
						return true;
					}
				}
				
			} else {
	
				for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
					// 手札
					if (bmpAreaHandS[i].containsPos(x, y) && clickCombinationHand(i)) {
						return true;
					}
				}
				
				// 場札
				if (bmpAreaPile.containsPos(x, y)) {
					clickCombinationPile();
					return true;
				}
				
				// 1ボタン(ショー時)
				if (bmpAreaBtn1.containsPos(x, y)) {
					clickCombinationShow();
					return true;
				}
				
				// 2ボタン(閉じる時)
				if (bmpAreaBtn2.containsPos(x, y)) {
					clickCombinationDone();
					return true;
				}
			}
				
		// マギンズチェックフェーズ
		} else if (main.engine.getState() == 17 
						|| main.engine.getState() == 18 
						|| main.engine.getState() == 19) {
			
			if (main.settings.getAutoComb()) {
				if (!checkAuto) {
					if (bmpAreaBtn1.containsPos(x, y)) {
						clickMugginsAuto();
						return true;
					}
				}
				
			} else {
			
				for (int i = bmpAreaHandN.length - 1; i >= 0; i --) {
					// 手札
					if (bmpAreaHandN[i].containsPos(x, y) && clickMugginsHand(i)) {
						return true;
					}
				}
				
				// 場札
				if (bmpAreaPile.containsPos(x, y)) {
					clickMugginsPile();
					return true;
				}
				
				// 1ボタン
				if (bmpAreaBtn1.containsPos(x, y)) {
					clickMugginsMug();
					return true;
				}
				
				// 2ボタン(閉じる時)
				if (bmpAreaBtn2.containsPos(x, y)) {
					clickMugginsDone();
					return true;
				}
			}
			
		// チェック時
		} else if (main.engine.getState() == 21) {
			// ボタン
			if (bmpAreaBtn1.containsPos(x, y)) {
				clickCheckComb();
				return true;
			}
			
		// チェック時
		} else if (main.engine.getState() == 22) {
			// ボタン
			if (bmpAreaBtn1.containsPos(x, y)) {
				clickCheckMuggins();
				return true;
			}
			
		} else if (main.engine.getState() == 16) {
			
		// 自分のheelsアップ時
		} else if (main.engine.getState() == 23) {
			clickConfirmPegHisHeels();
			return true;
			
		// 自分のgo時
		} else if (main.engine.getState() == 24) {
			clickConfirmPegGo();
			return true;
			
		// 自分のプレイ時(1点)
		} else if (main.engine.getState() == 25) {
			clickConfirmPegPlay1();
			return true;
			
		// 自分のプレイ時(2点)
		} else if (main.engine.getState() == 26) {
			clickConfirmPegPlay2();
			return true;
			
		// 自分のコンビネーション時
		} else if (main.engine.getState() == 27) {
			clickConfirmPegComb();
			return true;
			
		// 自分のマギンズ時
		} else if (main.engine.getState() == 28) {
			clickConfirmPegMuggins();
			return true;
		}
		
		return false;
	}
	
	/**
	 * ゲーム開始前のカットボタンのクリック可否判定
	 */
	boolean checkGameStateNone() {
		if (main.engine.getState() != 0) {
			return false;
		}
		
		// ディール後は抜ける、
		if (main.engine.getInitDeal()) {
			return false;
		}
		
		// ネットプレイ時
		if (checkNet()) {
			
			// オンライン通信時の再戦状態では抜ける
			if (checkNetOnline() && netOnlineRematch) {
				// During an online rematch, the cut button is blocked until the rematch state
				// reaches 5.
				if (netOnlineStateRematch != 5) {
					return false;
				}
			}
			
			// 通信確立中 かつ 親がプレイヤー かつ初期化段階が進んでいる場合のみ押下可能
			if (!checkNetConnection() || netDealer == 3 || main.engine.getDealer() != 1 || netInitStage == 0) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * リプレイ用クリック処理を実行
	 */
	boolean clickEventLog(int x, int y) {
		
		if (state == 4) {
			return false;
		}
		
		// カットを引くフェーズ
		if (main.engine.getState() == 0 && bmpAreaBtn1.containsPos(x, y)) {
			clickCutBegin();
			return true;
		}
		
		// ターンがオポネントの場合は以降は実行しない。
		if (main.engine.getTurn() != 1) {
			return false;
		}
		
		return false;
	}
	
	/**
	 * カード移動可否フラグを取得
	 * @return true:カード移動可能 false:カード移動不可
	 */
	public boolean checkExchangeCard(boolean checkMove) {
		
		// Game states 4 and 5 are checked regardless of checkMove. States 3 and 6 only count when
		// checkMove is true.
		if (main.engine.getGameState() == 4) {
			return true;
		}
		
		if (main.engine.getGameState() == 5) {
			
			// プレイヤーのターン以外
			if (main.engine.getTurn() != 1) {
				return true;
			}
			
			if (main.engine.getState() != 8
					&& main.engine.getState() != 9) {
				return true;
			}
		}
		
		if (checkMove) {
			if (main.engine.getGameState() == 3) {
				
				// プレイヤーのターン以外
				if (main.engine.getTurn() != 1) {
					return true;
				}
				
				if (main.engine.getState() != 5) {
					return true;
				}
			}
			
			if (main.engine.getGameState() == 6) {
				
				// プレイヤーのターン以外
				if (main.engine.getTurn() != 1) {
					return true;
				}
				
				// チェック時
				if (main.engine.getState() == 21) {
					return true;
				}
				
				// ショー時
				if (main.engine.getState() == 10 
						|| main.engine.getState() == 11 
						|| main.engine.getState() == 12) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * カードチェンジ完了後クリックイベントの制御をする。
	 */
	public boolean clickExchangeCard(int x, int y, boolean checkMove){
		
		// 操作設定1の場合は対象外
		if (main.settings.getControl() == 1) {
			return false;
		}
		
		// 未指定かつ移動不可の場合
		if (selectedCard == null && !checkExchangeCard(checkMove)) {
			return false;
		}
		
		// 指定済みかつ移動不可の場合
		if (selectedCard != null && !checkExchangeCard(true)) {
			return false;
		}
		
		Card[] hand = main.engine.layout.handS;
		
		for (int i = bmpAreaHandS.length - 1; i >= 0; i --) {
			// 手札
			if (bmpAreaHandS[i].containsPos(x, y) && hand[i] != null) {
				
				if (selectedCard != null && selectedIndex != i) {
					
					// The hand is rearranged and the selection cleared while holding
					// main.getHolder(), so the update and the redraw run under one lock.
					synchronized (main.getHolder()) {
						exchangeHandCard(hand, selectedCard, selectedIndex, i);
						
						initSelectedAll();
						
						if (state != 4) {
							drawView();
							
						} else {
							// If state became 4, the hand has still been rearranged but no redraw
							// happens and the click is reported as unhandled.
							return false;
						}
					}
					return true;
					
				} else {
					clickHand(i);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * カードドラッグ移動可否フラグを取得
	 * @return true:カード移動可能 false:カード移動不可
	 */
	public boolean checkEventCardMove(boolean checkMove) {
		return checkExchangeCard(checkMove);
	}
	
	/**
	 * カードチェンジ完了後クリックイベントのドラッグ仕様の制御をする。
	 */
	public boolean clickEventDragMove(int x, int y, boolean checkMove) {
		
		// ドラッグ仕様以外の場合
		if (main.settings.getControl() != 2) {
			return false;
		}
		
		// ドラッグアクション開始
		if (dragCard == null && !checkEventCardMove(checkMove)) {
			return false;
		}
		
		// ドラッグアクション終了
		if (dragCard != null && !checkEventCardMove(true)) {
			return false;
		}
		
		Card[] hand = main.engine.layout.handS;
		
		for (int i = hand.length - 1; i >= 0; i --) {
			if (bmpAreaHandS[i].containsPos(x, y) && hand[i] != null) {
				
				// Clears any tap selection so that tap-exchange and drag never hold a card at the
				// same time.
				initSelectedAll();
				
				// The first touch on a hand card picks it up as dragCard. A second touch on a hand
				// card drops it at that index via exchangeHandCard.
				if (dragCard == null) {
					setDragCard(bmpAreaHandS[i], hand[i], x, y);
					dragCardIndex = i;
					
				} else {
					synchronized (main.getHolder()) {
						exchangeHandCard(hand, dragCard, dragCardIndex, i);
						dragCard = null;
					}
				}
				return true;
			}
		}
		
		if (state == 4) {
			return false;
		}
		
		// プレイヤーのターンでない場合は抜ける。
		if (main.engine.getTurn() != 1) {
			return false;
		}
		
		if (dragCard != null) {
			// プレイ時にフレームへドロップした場合
			if (main.engine.getState() == 7 
					&& bmpAreaFrame.containsPos(x, y)) {
				// Dropping the dragged card on the frame during play plays it instead of
				// reordering the hand.
				return clickPlay(dragCardIndex);
			}
		}
		
		return false;
	}
	
	/**
	 * 手札のカードを指定位置へ移動し、間のカードを詰める
	 * @param hand 手札
	 * @param card 移動するカード
	 * @param from 移動元インデックス
	 * @param to 移動先インデックス
	 */
	void exchangeHandCard(Card[] hand, Card card, int from, int to) {
		// Moves card from index "from" to "to" and shifts the cards between by one place. The
		// shift starts at the first null found scanning from "to" back toward "from", so an empty
		// slot in the range absorbs the shift and the cards beyond it stay put. Example: [A,B,C,D]
		// with from=0, to=2 gives [B,C,A,D]; from=3, to=1 gives [A,D,B,C]; [A,B,null,D] with
		// from=0, to=3 gives [null,B,D,A].
		int firstNull;
		if (from < to) {

			for (firstNull = to; firstNull > from; firstNull --) {
				if (hand[firstNull] == null) {
					break;
				}
			}
			// The source slot must be cleared before shifting, because when no null lies between,
			// firstNull ends equal to "from" and the shift overwrites it.
			hand[from] = null;
			for (int i = firstNull; i < to; i ++) {
				hand[i] = hand[i + 1];
			}
			hand[to] = card;
			
		} else {
			for (firstNull = to; firstNull < from; firstNull ++) {
				if (hand[firstNull] == null) {
					break;
				}
			}
			hand[from] = null;
			for (int i = firstNull; i > to; i --) {
				hand[i] = hand[i - 1];
			}
			hand[to] = card;
		}
	}
	
	/**
	 * カットスタートボタン押下時
	 */
	void clickCutBegin() {
		// 振り返り時の場合
		if (main.context.isReplayMode() && !replayNextCancelFlg) {
			// 分析必須設定の場合
			if (main.settings.getAnalytics() == 1) {
				analyticsUseFlg = true;
				
			} else if (main.settings.getAnalytics() == 2) {
				// 分析を行う/行わないの表示を行う
				showAnalyticsConfirm();
				// With setting 2, the cut does not start here. The confirmation shown above
				// decides what happens next.
				return;
			
			} else if (main.settings.getAnalytics() == 3) {
				analyticsUseFlg = false;
			}
		}
		
		clickCutBegin(false);
	}
	
}
