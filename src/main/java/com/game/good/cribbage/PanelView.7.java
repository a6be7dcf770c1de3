package com.game.good.cribbage;
import android.graphics.Canvas;

import com.game.good.common.Common;
import java.util.ArrayList;

public class PanelView extends GeneralPanelView {
	Card dragCard;
	
	PanelViewBoard viewBoard;
	
	DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
	DrawBitmap bmpMsgOne;
	DrawBitmap bmpMsgFor;
	DrawBitmap bmpMsgThe;
	DrawBitmap bmpMsgGoLC;
	
	DrawBitmap bmpMsgFifteen;
	DrawBitmap bmpMsgPair;
	DrawBitmap bmpMsgPairRoyal;
	DrawBitmap bmpMsgDoublePairRoyal;
	DrawBitmap bmpMsgRun;
	DrawBitmap bmpMsgFlush;
	DrawBitmap bmpMsgHisNobs;
	DrawBitmap bmpMsgHisHeels;
	
	DrawBitmap bmpMsgSpace;
	
	int drawMsgWidthS;
	int drawMsgWidthN;
	DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg14;
	DrawBitmap bmpMsg21, bmpMsg22, bmpMsg23, bmpMsg24;
	DrawBitmap bmpMsg31, bmpMsg32, bmpMsg33, bmpMsg34;
	DrawBitmap[] bmpDrawMsgS;
	DrawBitmap[] bmpDrawMsgN;
	
	boolean selectedPile;
	boolean checkAuto;
	static int DRAW_MSG_PLAYERS = 1, DRAW_MSG_PLAYERN = 2;
	
	int posMsgY1,posMsgY2;
	
	int posMsgWidthSmall, posMsgWidthMedium, posMsgWidthLarge, posMsgWidthXLarge;
	
	int posMsgXSmall, posMsgXMedium, posMsgXLarge, posMsgXXLarge;

	int posScoreBoardX, posScoreBoardY;
	
	int posScoreDirectionX;
	int posScoreYS, posScoreYN;
	int posScoreX;

	int posScore2X;
	int posScore2YS,posScore2YN;
	
	DrawBitmap bmpScoreBoard;
	
	DrawBitmap bmpScoreDirectionS;
	
	DrawBitmap bmpScoreDirectionN;
	
	DrawBitmap bmpBtn1;
	

	DrawBitmap[] bmpScoreNum = new DrawBitmap[10];
	
	DrawBitmap bmpCard3, bmpCard6, bmpCard7;
	
	DrawBitmap getBitmapAreaCut() {
		return getBitmapAreaPile();
	}
	
	DrawBitmap getBitmapAreaCutByIndex(int index) {
		DrawBitmap bmpArea = getBitmapAreaPile();
		int margin = getCutMargin();
		return getBitmapAreaWithoutRatio(bmpArea.getPosX()+margin*index, bmpArea.getPosY());
	}
	
	DrawBitmap getBitmapAreaCutUpcard() {
		return getBitmapAreaWithoutRatio(getCutUpcardStartPosX(), getCutUpcardStartPosY());
	}
	
	DrawBitmap getBitmapAreaCutUpcardByIndex(int index) {
		int startPosX = getCutUpcardStartPosX();
		int startPosY = getCutUpcardStartPosY();
		int diffPosX = getCutMargin();
		return getBitmapAreaWithoutRatio(startPosX + index*diffPosX, startPosY);
	}
	
	int getCutUpcardStartPosX() {
		// Cards left for the cut: with getCountDeal() of 6 this is 52 - 12 - 1 = 39, spanning 39
		// margins plus one full card width.
		int cardCount = (52 - main.engine.getCountDeal()*2 - 1);
		int cardWidthCount = cardCount*getCutMargin() + cardWidth;
		// The board view and the plain view center the upcard row against different extents: the
		// board's right edge or the whole canvas.
		if (viewBoard.checkBoard()){
			return (getPosXWidthEnd() - cardWidthCount)/2 + main.getDiffPosXWithoutRatio(-0.5f);
		} else {
			return (canvasWidth - cardWidthCount)/2 - main.getStartPosX();
		}
	}
	
	int getCutUpcardStartPosY() {
		return getPileStartPosY();
	}
	
	int getCutMargin() {
		DrawBitmap bmpArea = getBitmapAreaPile();
		// Spreads a full 52-card deck over 51 gaps between the pile's x and the right edge, with
		// integer division. For example, an end of 1000, a pile x of 100 and a card width of 82
		// give 818 / 51 = 16.
		return (getPosXWidthEnd() - bmpArea.getPosX() - cardWidth)/(52-1);
	}
	
	void drawPile(Canvas canvas, CardPile pile, int x, int y, boolean secret, float dragRatioX, float dragRatioY) {

			Card[] cardList = pile.getCardList();
			// Only the last six cards are drawn. With 9 cards, drawing starts at index 3.
			int index=0;
			if (cardList.length > 6)
				index = cardList.length - 6;
			
			boolean selected;
			// A secret pile is never drawn as selected. Otherwise selection also needs auto mode
			// to be off.
			if (secret)
				selected = false;
			else
				selected = selectedPile && !checkAuto;
			
			for (; index<cardList.length; index++) {
				drawCard(canvas, cardList[index], x, y, selected, false, dragRatioX, dragRatioY);
			}
		
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y) {
		drawCard(canvas, card, x, y, false, false, 0f, 0f);
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight) {
		drawCard(canvas, card, x, y, selected, hilight, 0f, 0f);
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight, float dragRatioX, float dragRatioY) {
		// Scaling by the ratio is cast back to int by the compound assignment, so fractional
		// pixels are dropped.
		x *= main.getRatioX();
		y *= main.getRatioY();		
		drawCardWithoutRatio(canvas, card, x, y, selected, hilight, dragRatioX, dragRatioY);
	}
	
	void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight) {
		drawCardWithoutRatio(canvas, card, x, y, selected, hilight, 0f, 0f);
	}
	void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y, boolean selected, boolean hilight, float dragRatioX, float dragRatioY) {
		if (card==null) return;

		x += main.getDiffPosXWithoutRatio(dragRatioX);
		y += main.getDiffPosYWithoutRatio(dragRatioY);
		
		float flipRate = 0f;
		boolean flipReverse = false;
		// move layouts only shift the position; flip layouts are drawn resized
		boolean hasLayout = false;
		// During animation the matched card (by key) takes the layout's position instead of x and
		// y. The multi-card layouts stop scanning at the first null entry.
		if (state == 4 && main.settings.getAnimation() != 60) {
			if (mMoveLayout!=null && mMoveLayout.card!=null && anmManager.getType() == 5 && mMove.type == 2) {
				if (card.getKey() == mMoveLayout.card.getKey()) {
					x = mMoveLayout.posX;
					y = mMoveLayout.posY;					
				}
			} else if (mMoveAllLayout!=null && mMoveAllLayout.card!=null &&
					(anmManager.getType() == 6 && mMoveAll.type == 2 ||
							anmManager.getType() == 7 && mMoveAllTypeB.type == 2 ||
							anmManager.getType() == 8 && mMoveAllTypeC.type == 2)) {
				for (int i=0; i<mMoveAllLayout.card.length; i++) {
					if (mMoveAllLayout.card[i]==null) break;
					if (card.getKey() == mMoveAllLayout.card[i].getKey()){
						x = mMoveAllLayout.posX[i];
						y = mMoveAllLayout.posY[i];
						break;
					}
				}
			} else if (mFlipLayout!=null && mFlipLayout.card!=null && anmManager.getType() == 2 && mFlip.type == 2) {
				if (card.getKey() == mFlipLayout.card.getKey()) {
					x = mFlipLayout.posX;
					y = mFlipLayout.posY;					
					flipRate = mFlipLayout.rate;
					flipReverse = mFlipLayout.reverse;
					hasLayout = true;
				}
			} else if (mFlipAllLayout != null && mFlipAllLayout.card!=null && anmManager.getType() == 3 && mFlipAll.type == 2) {
				for (int i=0; i<mFlipAllLayout.card.length; i++) {
					if (mFlipAllLayout.card[i]==null) break;
					if (card.getKey() == mFlipAllLayout.card[i].getKey()){
						x = mFlipAllLayout.posX[i];
						y = mFlipAllLayout.posY[i];	
						flipRate = mFlipAllLayout.rate;
						flipReverse = mFlipAllLayout.reverse;
						hasLayout=true;
						break;
					}
				}				
			}
		}
		
		if (main.context.isReplayMode()) selected = false; // not used selected in replay mode.
		// A flipping card is drawn at flipRate width, showing its back when reversed. Selection
		// and highlight overlays are skipped while it flips.
		if (hasLayout){
			if (flipReverse)
				main.drawBitmapResizeWithoutRatio(canvas, bmpCardBack, x, y, flipRate, 1f);		
			else 
				main.drawBitmapResizeWithoutRatio(canvas, getDrawBitmapCard(card), x, y, flipRate, 1f);
		} else {
			if (card.getReverse()) { // show reverse card
				main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
			}
			else { // show normal card
				main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(card), x, y);
			}
			if (selected) { // selected
				drawSelectedCard(canvas, x, y);
			}
			if (hilight) {
				main.drawBitmapWithoutRatio(canvas, bmpCard6, x, y);
			}
		}			
		
	}
	
	
	void drawCardListTest(Canvas canvas) {
		Card card;
		
		int x=0, y=0;
		for (int l=1; l<=4; l++){
			for (int m=1; m<=13; m++){
				card = new Card();
				card.setKey(1);
				card.setSuit(l);
				card.setRank(m);
				card.setReverse(false);
				main.drawBitmapWithoutStart(canvas, bmpCard[l-1][m-1], x, y);
				x+=cardWidth;
				if (x+cardWidth>main.width) {
					y+=cardHeight;
					x = 0;
				}
			}			
		}
		if (bmpCardJoker!=null)
			main.drawBitmapWithoutStart(canvas, bmpCardJoker, x, y);
	}
	
	void drawSelectedCard(Canvas canvas, int x, int y) {
		// A card being dragged takes precedence over the selection and exchange overlays.
		if (dragCard!=null) {
			main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
		} else if (getSelectedCardCount()>0 || checkExchangeCard(false)) {
			main.drawBitmapWithoutRatio(canvas, bmpCard3, x, y);
		} else if (checkExchangeCard(true)) {
			main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
		}		
	}
	
	void drawScoreBoard(Canvas canvas) {
		if (!main.settings.getScoreBoard()) return;
		
		// The score board is not drawn in game states 0 and 1.
		if (main.engine.getGameState() == 0 || main.engine.getGameState() == 1) return;
		
		main.drawBitmap(canvas, bmpScoreBoard, posScoreBoardX, posScoreBoardY, -1f,-1f);
		
		int scoreS = main.engine.getScoreS();
		drawScoreBoardNumber(canvas,1,scoreS,posScoreBoardX,posScoreBoardY + posScoreYS, -1f, -1f);

		int scoreN = main.engine.getScoreN();
		drawScoreBoardNumber(canvas,2,scoreN,posScoreBoardX,posScoreBoardY + posScoreYN, -1f, -1f);
		
	}
	
	void drawScoreBoardNumber(Canvas canvas, int turn, int score, int x, int y, float dragRatioX, float dragRatioY) {
		// Digits are drawn from the end of nums leftward. The last entry sits at x and each
		// earlier one is one glyph width to its left, so x is the right-hand digit's spot.
		int[] nums = Common.getNumberArray(score);
		
		DrawBitmap bmpDir = null;
		if (turn == 1) bmpDir = bmpScoreDirectionS;		
		else if (turn == 2) bmpDir = bmpScoreDirectionN;
		
		if (turn == 1 || turn == 2) {
			main.drawBitmap(canvas, bmpDir, x+posScoreDirectionX, y, dragRatioX, dragRatioY);
		}
		
		// The offset is added before scaling, while the direction bitmap above is placed through
		// main.drawBitmap with the unscaled x.
		x += posScoreX;
		
		x *= main.getRatioX();
		y *= main.getRatioY();		
		
		DrawBitmap bmpNum;
		for (int i=nums.length-1; i>=0; i--) {
			bmpNum = bmpScoreNum[nums[i]];
			main.drawBitmapWithoutRatio(canvas, bmpNum, x, y, dragRatioX, dragRatioY);
			x -= bmpNum.getWidth();
		}	
	}
		
	void drawScore2(Canvas canvas) {
		if (main.settings.getBoard() != 3) return;
		
		if (main.engine.getGameState() == 0 || main.engine.getGameState() == 1) return;
		
		int score;
		score = main.engine.getScoreS();
		drawScore2Number(canvas, score, posScore2X, posScore2YS, 1f, 1f);
		
		score = main.engine.getScoreN();
		// The N score uses a vertical drag ratio of -1, the S score 1.
		drawScore2Number(canvas, score, posScore2X, posScore2YN, 1f, -1f);
		
	}

	void drawScore2Number(Canvas canvas, int score, int x, int y, float dragRatioX, float dragRatioY) {
		int[] nums = Common.getNumberArray(score);
		
		x *= main.getRatioX();
		y *= main.getRatioY();		
		
		DrawBitmap bmpNum;
		for (int i=nums.length-1; i>=0; i--) {
			bmpNum = bmpScoreNum[nums[i]];
			main.drawBitmapWithoutRatio(canvas, bmpNum, x, y, dragRatioX, dragRatioY);
			x -= bmpNum.getWidth();
		}	
	}
		
	void initDrawMessage() {
		bmpDrawMsgS = null;
		bmpDrawMsgN = null;		
	}
	
	void setDrawMessage(DrawBitmap bmp, int width) {
		setDrawMessage(main.engine.getTurn(), bmp, width);
	}
	
	void setDrawMessage(int turn, DrawBitmap bmp, int width) {
		setDrawMessage(turn,new DrawBitmap[]{bmp},width);
	}
	
	void setDrawMessage(DrawBitmap[] bmpMsg, int width) {
		setDrawMessage(main.engine.getTurn(), bmpMsg, width);
	}
	/**
	 * Any turn other than 1 is stored in the N slot.
	 */
	void setDrawMessage(int turn, DrawBitmap[] bmpMsg, int width) {
		if (turn == 1){
			drawMsgWidthS = width;
			bmpDrawMsgS = bmpMsg;
		}
		else {			
			drawMsgWidthN = width;
			bmpDrawMsgN = bmpMsg;
		}
	}
	
	void drawMessage(Canvas canvas, DrawBitmap bmpMsg, int width, int turn) {
		drawMessage(canvas,new DrawBitmap[]{bmpMsg},width,turn);
	}
	
	void drawMessage(Canvas canvas, DrawBitmap[] bmpMsg, int width, int turn) {
		DrawBitmap bmp = null;
		int posX=0;
		int posY=0;
		float posRateY=0f;
		if (turn == DRAW_MSG_PLAYERS){
			posY = posMsgY1;
			if (width == posMsgWidthSmall) {
				posX = posMsgXSmall;
				bmp = bmpMsg11;
			}
			else if (width == posMsgWidthMedium) {
				posX = posMsgXMedium;
				bmp = bmpMsg12;				
			}
			else if (width == posMsgWidthLarge) {
				posX = posMsgXLarge;
				bmp = bmpMsg13;				
			}
			else {
				posX = posMsgXXLarge;
				bmp = bmpMsg14;				
			}
			posRateY = 1f;
		}
		else if (turn == DRAW_MSG_PLAYERN) {
			posY = posMsgY2;
			if (width == posMsgWidthSmall) {
				posX = posMsgXSmall;
				bmp = bmpMsg21;				
			}
			else if (width == posMsgWidthMedium) {
				posX = posMsgXMedium;
				bmp = bmpMsg22;				
			}
			else if (width == posMsgWidthLarge) {	
				posX = posMsgXLarge;
				bmp = bmpMsg23;				
			}
			else {	
				posX = posMsgXXLarge;
				bmp = bmpMsg24;				
			}
			posRateY = -1f;
		}

		// In orientation 2 only the background bitmap changes; the position chosen above is kept.
		if (main.getOrientation() == 2) {
			if (width == posMsgWidthSmall) {
				bmp = bmpMsg31;
			}
			else if (width == posMsgWidthMedium) {
				bmp = bmpMsg32;				
			}
			else if (width == posMsgWidthLarge) {
				bmp = bmpMsg33;				
			}
			else {
				bmp = bmpMsg34;				
			}			
		}
		
		posX *= main.getRatioX();
		posY *= main.getRatioY();
		
		int w=0;
		for (int i=0; i<bmpMsg.length; i++) {
			// Null entries add no width here and are skipped when drawing below, so the text stays
			// centered.
			if (bmpMsg[i]!=null) w+= bmpMsg[i].getWidth();
		}		
		
		// Centers the text in the scaled width. A width of 200 at ratio 1.5 gives 300; with text
		// 240 wide, drawing starts 30 past posX.
		int startPosX = posX + (int)(((int)(width*main.getRatioX())-w) / 2f);
		
		main.drawBitmapWithoutRatio(canvas, bmp, posX, posY, 0, posRateY);	
		
		int pos = 0;
		for (int i=0; i<bmpMsg.length; i++) {
			if (bmpMsg[i]!=null) {
				main.drawBitmapWithoutRatio(canvas, bmpMsg[i], startPosX+pos, posY, 0, posRateY);
				pos += bmpMsg[i].getWidth();
			}
		}

	}
	DrawBitmap[] getDrawMessageGo(int turn) {
		ArrayList<DrawBitmap> bmpMsg = new ArrayList<DrawBitmap>();
		// When points are announced, the numeral 1 is shown instead of the word.
		if (main.settings.getAnnouncePoints()) {
			bmpMsg.add(bmpMsgNum[1]);
		}
		else {
			bmpMsg.add(bmpMsgOne);
		}
		bmpMsg.add(bmpMsgSpace);
		bmpMsg.add(bmpMsgFor);
		bmpMsg.add(bmpMsgSpace);
		bmpMsg.add(bmpMsgThe);
		bmpMsg.add(bmpMsgSpace);
		bmpMsg.add(bmpMsgGoLC);
		return bmpMsg.toArray(new DrawBitmap[]{});		
	}
	
	/**
	 * drawMessage matches widths by equality, so this must be one of the four posMsgWidth fields.
	 */
	int getDrawMessageWidthGo() {
		return posMsgWidthMedium;
	}

	DrawBitmap[] getDrawMessageComb(int comb, int count) {
		ArrayList<DrawBitmap> list = new ArrayList<DrawBitmap>();
		
		if (main.settings.getAnnouncePoints()) {
			DrawBitmap[] bmpCount = getDrawMessageCount(count);
			for (int i=0; i<bmpCount.length; i++)
				list.add(bmpCount[i]);
			list.add(bmpMsgSpace);			
			list.add(bmpMsgFor);
			list.add(bmpMsgSpace);
			// "the" is only inserted before combinations 2 to 6, and only when points are
			// announced.
			if (comb == 2 ||
					comb == 3 ||
					comb == 4 ||
					comb == 5 ||
					comb == 6) {
				list.add(bmpMsgThe);
				list.add(bmpMsgSpace);
			}
		}		

		switch(comb) {
		case 1 :
			list.add(bmpMsgFifteen);
			break;
		case 2 :
			list.add(bmpMsgPair);
			break;
		case 3 : 
			list.add(bmpMsgPairRoyal);
			break;
		case 4 :
			list.add(bmpMsgDoublePairRoyal);
			break;
		case 5 :
			list.add(bmpMsgRun);
			break;
		case 6 :
			list.add(bmpMsgFlush);
			break;
		case 7 :
			list.add(bmpMsgHisNobs);
			break;
		case 8 :
			list.add(bmpMsgHisHeels);
			break;
		}
		
		// Without announced points, a comb outside 1 to 8 leaves the list empty and null is
		// returned.
		if (list.size()==0) return null;
		return list.toArray(new DrawBitmap[]{});
}
	/**
	 * Any return value other than the four width fields would fall into the largest bucket in
	 * drawMessage.
	 */
	int getDrawMessageWidth(int size) {
		if (main.settings.getAnnouncePoints()) {
			if (size == 4) return posMsgWidthXLarge;
			else if (size == 3) return posMsgWidthLarge;
			else if (size == 1 || size == 2 || size == 5 || size == 6  || size == 7 || size == 8) return posMsgWidthMedium;
			else return posMsgWidthSmall;
		}
		else {
		if (size == 4) return posMsgWidthLarge;
		else if (size == 3) return posMsgWidthMedium;
		else return posMsgWidthSmall;
		}
	}
	
	DrawBitmap[] getDrawMessageCount(int count) {
		int[] nums = getNumberArray(count);
		DrawBitmap[] bmpList = new DrawBitmap[nums.length];
		for (int i=0; i<nums.length; i++) {
			bmpList[i] = bmpMsgNum[nums[i]];
		}
		return bmpList;
	}
	
	/**
	 * Returns decimal digits, most significant first. 0 gives {0} and 305 gives {3, 0, 5}. num
	 * must be non-negative, since each digit indexes a ten-entry bitmap array.
	 */
	int[] getNumberArray(int num) {
		int size=0;
		int head=num;
		
		do {
			size++;
			head /= 10;
		} while (head!=0);
		
		int[] nums = new int[size];
		
		head = num;
		do {
			nums[--size] = (head%10);
			head /= 10;
		} while (head!=0);
		
		return nums;
	}
	
	DrawBitmap drawButton(Canvas canvas, DrawBitmap bmp, int x, int y) {
		return drawButton(canvas, bmp, x, y, 0f, 0f);
	}
	DrawBitmap drawButton(Canvas canvas, DrawBitmap bmp, int x, int y, float dragRatioX, float dragRatioY) {
		// The button background is drawn first so the label bitmap lies on top.
		main.drawBitmap(canvas, bmpBtn1, x, y,dragRatioX,dragRatioY);	
		main.drawBitmap(canvas, bmp, x, y,dragRatioX,dragRatioY);
		return bmp;
	}
	
	DrawBitmap getBitmapArea(int x, int y) {
		DrawBitmap bmp = new DrawBitmap(main, main.bmpManager.bmpCard1);
		main.setPosition(bmp, x, y,0f,0f);
		return bmp;
	}
	
}
