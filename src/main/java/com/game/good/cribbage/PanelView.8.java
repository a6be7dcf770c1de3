package com.game.good.cribbage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.game.good.common.Common;

import java.io.IOException;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {
	int motionPlayer;
	int motionNextState;

	Card dragCard;
	int dragCardIndex;
	int dragMoveDiffX;
	int dragMoveDiffY;

	AlertDialog combDialog;
	ArrayList<Bitmap> combDialogBmpList;
	boolean combDialogLock;
	ArrayList<CardComb> checkedCombList = new ArrayList<CardComb>();

	boolean isShowingDialog;
	AlertDialog msgDialog;

	GameStatsData statsData;

	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;

	int netOnlineState;

	boolean netOnlineRematch;
	int netOnlineStateRematch;

	int netDealer;
	int netInitStage;

	/**
	 * bmpCard1 serves only as the size for a hit area placed at the given grid position.
	 */
	DrawBitmap getBitmapArea(int x, int y, final float startX, final float startY) {
		DrawBitmap area = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPosition(area, x, y, startX, startY);
		return area;
	}

	DrawBitmap getBitmapAreaWithoutRatio(int x, int y) {
		DrawBitmap area = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPositionWithoutRatio(area, x, y, 0, 0);
		return area;
	}

	DrawBitmap getBitmapAreaWithoutRatio(int x, int y, final float startX, final float startY) {
		DrawBitmap area = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPositionWithoutRatio(area, x, y, startX, startY);
		return area;
	}

	/**
	 * Null slots count as not reversed, so their index never goes into the result.
	 */
	int[] getFlipCardIndex(Card[] list) {
		boolean[] data = new boolean[list.length];
		int count = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null) {
				data[i] = list[i].getReverse();
				count++;
			} else {
				data[i] = false;
			}
		}
		int[] result = new int[count];
		int resultIndex = 0;
		for (int i = 0; i < list.length; i++) {
			if (data[i]) {
				result[resultIndex] = i;
				resultIndex++;
			}
		}
		return result;
	}

	void initNet() {
		netDealer = 3;
		netInitStage = 0;
		main.settings.setNetValue();
	}

	/**
	 * 0 is one of the connection states that show no icon.
	 */
	void initNetOnlineState() {
		netOnlineState = 0;
		initNetOnlineStateRematch();
	}

	/**
	 * 4 is the idle value, for which drawNetOnlineState draws no rematch icon.
	 */
	void initNetOnlineStateRematch() {
		netOnlineStateRematch = 4;
		netOnlineRematch = false;
	}

	/**
	 * The rematch flag from setGameEnd is used once, then cleared.
	 */
	void initNetGame() {
		if (checkNetOnline() && netOnlineRematch) {
			main.net.changeState(4);
			netOnlineRematch = false;
		}
	}

	@Override
	void doNet() {
		// State 10 makes drawNetNotification show the connection message.
		state = 10;
		errorNetFlg = false;
		setNetFlg(true);
		initNet();
		initNetOnlineState();
		drawView();
	}

	@Override
	void doNetInit() {
		try {
			if (main.net.getConnectionType() == 0) {
				netServer();
			} else {
				netClient();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	@Override
	void doNetError() {
		initNet();
		forceDrawView();
	}

	/**
	 * Rematch and connection values are kept apart, so a rematch update never clears a connection
	 * warning.
	 */
	void doNetOnlineChangeState(int state) {
		// states 4 to 6 describe the rematch request, the others the connection
		if (state == 4 || state == 5 || state == 6) {
			netOnlineStateRematch = state;
		} else {
			netOnlineState = state;
		}
		forceDrawView();
	}

	/**
	 * The game is reset only for type 0 or error code 1. Otherwise the board stays as it was after
	 * errorNet.
	 */
	void doNetOnlineDisconnect(final int type, final int errorCode) {
		errorNet();
		if (type == 0
				|| errorCode == 1) {
			main.vPanel.initNewgame(false);
		}
		forceDrawView();
	}

	/**
	 * result is true only from a net read method. The click branches and state 16 return false,
	 * and an IOException calls errorNet and returns false.
	 */
	boolean doNetRead() {
		boolean result = false;
		try {
			if (main.engine.getState() == 0) {
				result = netReadLayout();
			} else if (main.engine.getState() == 1) {
				result = netReadCut();
			} else if (main.engine.getState() == 2) {
				result = netReadDeal();
			} else if (main.engine.getState() == 3
					|| main.engine.getState() == 4) {
				result = netReadDiscard();
			} else if (main.engine.getState() == 6) {
				result = netReadCutUpcard();
			} else if (main.engine.getState() == 7) {
				result = netReadPlay();
			} else if (main.engine.getState() == 10
					|| main.engine.getState() == 11
					|| main.engine.getState() == 12) {
				result = netReadShow();
			} else if (main.engine.getState() == 17
					|| main.engine.getState() == 18
					|| main.engine.getState() == 19) {
				result = netReadMuggins();
			} else if (main.engine.getState() == 16) {
				// nothing to read in this state
			} else if (main.engine.getState() == 21) {
				clickCheckComb();
			} else if (main.engine.getState() == 22) {
				clickCheckMuggins();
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
			}
		} catch (IOException e) {
			errorNet();
		}
		return result;
	}

	void drawDragCard(Canvas canvas) {
		if (main.settings.getControl() != 2) {
			return;
		}
		if (dragCard == null) {
			return;
		}
		// The dragged card is shown disabled when an exchange is refused with false but allowed
		// with true.
		boolean disable = !checkExchangeCard(false) && checkExchangeCard(true);

		// The card is drawn from handS at dragCardIndex, not from dragCard itself.
		drawCardWithoutRatio(canvas, main.engine.layout.handS[dragCardIndex],
				dragMoveDiffX, dragMoveDiffY, disable, false);
	}

	/**
	 * isShowingDialog is set before the post. The dialog itself is built inside the Runnable
	 * posted to main.context.handler, not on the new thread.
	 */
	void runScoreDialogThread() {
		isShowingDialog = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				main.context.handler.post(new Runnable() {
					public void run() {
						showScoreDialog();
					}
				});
			}
		});
		thread.start();
	}

	void showScoreDialog() {
		// In replay mode the log data is left untouched, so replaying a game never rewrites its
		// record.
		if (main.context.isReplayMode() == false) {
			main.log.data.setMaxDeal(main.engine.getDeal());
			main.log.data.setDate(Common.getDateTimeString());
			main.log.data.setPlayerNumber(2);
		}

		LayoutInflater factory = LayoutInflater.from(main.context);
		final View view = factory.inflate(R.layout.score, (ViewGroup) main.context
				.findViewById(R.id.layout_root));

		final String scoreS = String.valueOf(main.engine.getScoreS());
		final String scoreN = String.valueOf(main.engine.getScoreN());

		final int winner = main.engine.checkWinner();
		String winS = "";
		String winN = "";
		if (winner == 1) {
			winS = main.context.getResources().getString(R.string.str_winner);
		}
		if (winner == 2) {
			winN = main.context.getResources().getString(R.string.str_winner);
		}

		((TextView) view.findViewById(R.id.dlg_name_s)).setText(getPlayerName(1));
		if (main.context.isReplayMode() == false) {
			main.log.data.setName(1,
					getPlayerName(1));
		}

		((TextView) view.findViewById(R.id.dlg_name_n)).setText(getPlayerName(2));
		if (main.context.isReplayMode() == false) {
			main.log.data.setName(2,
					getPlayerName(2));
		}

		((TextView) view.findViewById(R.id.dlg_score_s)).setText(scoreS);
		if (main.context.isReplayMode() == false) {
			main.log.data.setScore(1,
					scoreS);
		}

		((TextView) view.findViewById(R.id.dlg_score_n)).setText(scoreN);
		if (main.context.isReplayMode() == false) {
			main.log.data.setScore(2,
					scoreN);
		}

		((TextView) view.findViewById(R.id.dlg_win_s)).setText(winS);
		((TextView) view.findViewById(R.id.dlg_win_n)).setText(winN);

		if (main.context.isReplayMode() == false) {
			final int rankS = checkGameRank(1, winner);
			final int rankN = checkGameRank(2, winner);
			final boolean winnerS = checkGameWinner(1, winner);
			final boolean winnerN = checkGameWinner(2, winner);

			main.log.data.setRank(1, rankS);
			main.log.data.setRank(2, rankN);
			main.log.data.setWinner(1, winnerS);
			main.log.data.setWinner(2, winnerN);
			// Only player 1's rank and win go into the local stats.
			statsData.setRank(rankS);
			statsData.setWinner(winnerS);
		}

		msgDialog = new AlertDialog.Builder(main.context)
				.setView(view)
				.setTitle(R.string.dlg_title)
				.setCancelable(false)
				.setPositiveButton(R.string.dlg_close,
						new DialogInterface.OnClickListener() {
							// The null check makes a repeated click after the first one do
							// nothing. The log and stats are saved before setGameEnd, because
							// setGameEnd may start a new game.
							public void onClick(DialogInterface dialog, int which) {
								if (msgDialog == null) {
									return;
								}
								isShowingDialog = false;
								savePlayLogAndStats();
								state = 0;
								main.engine.setState(0);
								setGameEnd();
								dialog.dismiss();
								msgDialog = null;
							}
						}
				).show();
	}

	void setGameEnd() {
		if (main.context.isReplayMode()) {
			newgame();
			return;
		}

		main.context.showInterstitial();
		// Online play waits for a rematch. A direct network game restarts at once, and state 6 is
		// used only when netDealer is 1.
		if (checkNet()) {
			if (checkNetOnline()) {
				netOnlineRematch = true;
				main.net.next();
			} else {
				initNewgame(true);
				main.engine.setDealer(netDealer);
				if (netDealer == 1) {
					state = 6;
				} else {
					state = 5;
				}
				drawView();
			}
		} else {
			newgame();
		}
	}

	void setOnlineRematch() {
		initNewgame(true);
		main.engine.setDealer(netDealer);
		if (netDealer == 1) {
			state = 6;
		} else {
			state = 5;
		}
		drawView();
	}

	/**
	 * The network session is ended before the board is reset to state 0.
	 */
	void setOnlineRematchCancel() {
		main.net.end();
		initNewgame(false);
		state = 0;
		drawView();
	}

	void savePlayLogAndStats() {
		if (main.context.isReplayMode()) {
			return;
		}
		int opponent = main.settings.getOpponent();
		// An opponent of 1 during network play is recorded as type 5, keeping network games in
		// separate stats.
		if (opponent == 1 && netFlg) {
			opponent = 5;
		}
		int lv = main.settings.getAILevel();
		int gameType = main.stats.getGameTypeID(opponent, lv);
		statsData.setGameTypeID(gameType);
		main.stats.setGameStatsData(statsData);
		main.stats.save();
		main.save.deleteData();
		int logSize = main.settings.getLogSize();
		main.log.addGameLogData(logSize);
		main.log.deleteSaveFile();
	}

	void runCombinationDialogThread() {
		if (quitFlg || main.isFinished()) {
			return;
		}

		// When skipping during replay, no dialog is shown and combDialogLock is never set.
		if (main.context.isReplayMode() && skipReplayFlg) {
			clickCombinationDone();
			return;
		}
		combDialogLock = true;

		Thread thread = new Thread(new Runnable() {
			public void run() {
				main.context.handler.post(new Runnable() {
					public void run() {
						showCombinationDialog();
					}
				});
			}
		});
		thread.start();
	}

	void showCombinationDialog() {
		// Any earlier dialog and its bitmaps are released before new ones are built.
		closeCombinationDialog();

		combDialogBmpList = new ArrayList<Bitmap>();

		LayoutInflater factory = LayoutInflater.from(main.context);
		final View view = factory.inflate(
				R.layout.combination,
				(ViewGroup) main.context.findViewById(R.id.layout_root));

		int comb = main.engine.getPlayerCombScore(motionPlayer);

		String msg = main.context.getString(R.string.msg_point).replace("#point#",
				String.valueOf(comb));
		((TextView) view.findViewById(R.id.msg_point)).setText(msg);

		ViewGroup parent = (ViewGroup) view.findViewById(R.id.data);

		// Sort mode 3 is shown as mode 2 in this dialog.
		int sort = main.settings.getAutoSort();
		if (sort == 3) {
			sort = 2;
		}
		int i = 0;
		for (CardComb cardComb : checkedCombList) {
			main.context.getLayoutInflater().inflate(R.layout.combination_item,
					parent);
			// Inflating with a parent attaches the row, so child i is the row just added. This
			// holds only while the data group starts with no children.
			TableRow tr = (TableRow) parent.getChildAt(i);

			Card[] combCard = main.engine.getSortedCard(cardComb.getCard(), sort, false);
			ImageView image = (ImageView) tr.findViewById(R.id.image);
			Bitmap bitmap = getCombBitmap(image, combCard);
			image.setImageBitmap(bitmap);
			combDialogBmpList.add(bitmap);

			((TextView) tr.findViewById(R.id.name)).setText(String
					.valueOf(getCombName(cardComb)));
			((TextView) tr.findViewById(R.id.point)).setText(String
					.valueOf(main.engine.getCombPoint(cardComb)));

			i++;
		}

		main.context.getLayoutInflater().inflate(
				R.layout.combination_item, parent);
		TableRow tr = (TableRow) parent.getChildAt(i);

		// The closing row shows the whole hand plus pile of motionPlayer next to the total from
		// getPlayerCombScore.
		Card[] combCard = main.engine.getSortedCard(
				main.engine.getHandAndPile(motionPlayer), sort, false);
		ImageView image = (ImageView) tr.findViewById(R.id.image);
		Bitmap bitmap = getCombBitmap(image, combCard);
		image.setImageBitmap(bitmap);
		combDialogBmpList.add(bitmap);

		((TextView) tr.findViewById(R.id.name)).setText(main.context
				.getResources().getString(R.string.str_comb_total));
		((TextView) tr.findViewById(R.id.point)).setText(String.valueOf(comb));

		AlertDialog.Builder builder = new AlertDialog.Builder(main.context);
		builder.setView(view);
		builder.setTitle("");
		builder.setCancelable(false);
		// Only a live player 1 without auto combination can reject the count. Every other case
		// just closes the dialog.
		if (main.context.isReplayMode() == false
				&& main.settings.getAutoComb() == false
				&& motionPlayer == 1) {
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (combDialog == null) {
								return;
							}
							clickCombinationDone();
							closeCombinationDialog();
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (combDialog == null) {
								return;
							}
							// Cancel skips clickCombinationDone and hands the turn back to
							// motionPlayer at motionNextState in the thinking state. This releases
							// the lock set in runCombinationDialogThread.
							main.engine.setTurn(motionPlayer);
							main.engine.setState(motionNextState);
							state = getThinkState();
							closeCombinationDialog();
							combDialogLock = false;
						}
					});
		} else {
			builder.setPositiveButton(R.string.dlg_close,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (combDialog == null) {
								return;
							}
							clickCombinationDone();
							closeCombinationDialog();
						}
					});
		}
		combDialog = builder.show();
	}

	/**
	 * Bitmaps are recycled and both fields are set to null under one lock. A second call, or a
	 * button click that arrives after closing, then does nothing.
	 */
	void closeCombinationDialog() {
		synchronized (this) {
			if (combDialogBmpList != null) {
				for (Bitmap bitmap : combDialogBmpList) {
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				combDialogBmpList = null;
			}
			if (combDialog != null) {
				combDialog.dismiss();
				combDialog = null;
			}
		}
	}

	/**
	 * Every card is scaled to the image height, and the first card's size is used as the source
	 * rect for all of them, so combCard must hold at least one card. For example, height 60 with a
	 * 120x180 card gives ratio 0.333 and a 40x60 slot, so five cards make a 200x60 bitmap.
	 */
	Bitmap getCombBitmap(ImageView image, Card[] combCard) {
		int width = image.getLayoutParams().width;
		int height = image.getLayoutParams().height;

		DrawBitmap drawBitmapFirstCard = getDrawBitmapCard(combCard[0]);
		Bitmap firstCard = drawBitmapFirstCard.srcBmp;
		int cardWidth = firstCard.getWidth();
		int cardHeight = firstCard.getHeight();
		float ratio = (float) height / (float) cardHeight;
		int drawWidth = (int) ((float) cardWidth * ratio);
		int drawHeight = (int) ((float) cardHeight * ratio);

		Bitmap.Config config;
		// Graphics quality 2 uses RGB_565, which halves memory but has no alpha channel.
		if (main.settings.getGraphicsQuality() == 2) {
			config = Bitmap.Config.RGB_565;
		} else {
			config = Bitmap.Config.ARGB_8888;
		}
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		Bitmap bitmap = Bitmap.createBitmap(drawWidth * combCard.length,
				drawHeight, config);
		Canvas canvas = new Canvas(bitmap);
		Rect src = new Rect(0, 0, cardWidth, cardHeight);
		for (int i = 0; i < combCard.length; i++) {
			DrawBitmap drawBitmap = getDrawBitmapCard(combCard[i]);
			Rect dst = new Rect(i * drawWidth, 0, (i + 1) * drawWidth,
					drawHeight);
			canvas.drawBitmap(drawBitmap.srcBmp, src, dst, paint);
		}

		return bitmap;
	}

	/**
	 * Unknown combination codes give an empty name.
	 */
	String getCombName(CardComb cardComb) {
		switch (cardComb.comb) {
		case 1:
			return main.getResources().getString(R.string.str_comb_fifteen);
		case 2:
			return main.getResources().getString(R.string.str_comb_pair);
		case 3:
			return main.getResources().getString(R.string.str_comb_pair_royal);
		case 4:
			return main.getResources().getString(
					R.string.str_comb_double_pair_royal);
		case 5:
			return main.getResources().getString(R.string.str_comb_run);
		case 6:
			return main.getResources().getString(R.string.str_comb_flush);
		case 7:
			return main.getResources().getString(R.string.str_comb_his_nobs);
		}
		return "";
	}

	/**
	 * Nothing is drawn in engine state 0 or when the name is empty. Otherwise the name is centred;
	 * a 200-wide name on a 1080 canvas starts at 440 plus diffX.
	 */
	void drawPlayerName(Canvas canvas) {
		if (main.engine.getState() == 0) {
			return;
		}

		String nameN = getPlayerName(2);
		if ((nameN == null) || nameN.equals("")) {
			return;
		}

		TextPaint textPaint = getInfoLineTextPaint(getFontSizeName());

		int w = getInfoLineTextWidth(textPaint, nameN);
		int h = getInfoLineTextHeight(textPaint);
		int sx = (canvasWidth / 2) - (w / 2) + main.getDiffX();
		int sy = main.getDiffY();
		int ax = sx + w;
		int ay = sy;
		drawInfoLineText(canvas, textPaint, nameN, w, h, sx, sy, ax, ay);
	}

	void drawNetNotification(Canvas canvas) {
		if (main.context.isReplayMode()) {
			return;
		}

		if (state == 9
				|| state == 10) {

			drawNotification(canvas, main.context.getString(R.string.net_msg_init));
		} else {
			// The room count is shown only while not connected, and only when it is above zero.
			if (checkNetConnection() == false) {
				if (onlineNotify != null) {
					int count = NetOnlineNotify.getRoomCount();
					if (count > 0) {

						drawNotification(canvas,
								main.context.getString(R.string.online_notify)
										.replace("#count#",
												String.valueOf(count)));
					}
				}
			}
		}
	}

	void drawNetOnlineState(Canvas canvas) {
		if (checkNetOnline() == false) {
			return;
		}
		if (main.net == null || (checkNet() == false)) {
			return;
		}

		// 5 shows the rematch request icon, 6 the cancel icon, and any other value besides 4 draws
		// nothing.
		if (netOnlineStateRematch != 4) {
			int rematchX = (canvasWidth - bmpIconRematch.getWidth()) / 2;
			int rematchY = main.getDiffY();
			if (netOnlineStateRematch == 5) {
				main.drawBitmapWithoutStart(canvas, bmpIconRematch,
						rematchX, rematchY);
			} else if (netOnlineStateRematch == 6) {
				main.drawBitmapWithoutStart(canvas, bmpIconRematchCancel,
						rematchX, rematchY);
			}
		}

		if (netOnlineState == 0
				|| netOnlineState == 1) {
			// no icon for these states
		} else {

			int x = (canvasWidth - bmpIconDisconnect.getWidth()) / 2;
			int y = main.getDiffY();
			if (netOnlineState == 2) {
				main.drawBitmapWithoutStart(canvas, bmpIconWarning, x, y);
			} else if (netOnlineState == 3) {
				main.drawBitmapWithoutStart(canvas, bmpIconDisconnect, x, y);
			}
		}
	}
}
