package com.game.good.cribbage;
import android.content.res.Configuration;
import android.graphics.Canvas;

public class PanelView extends GeneralPanelView {

    PanelViewBoard viewBoard;

    DrawBitmap[] bmpAreaCut = new DrawBitmap[52];
    DrawBitmap bmpAreaCribN;
    DrawBitmap bmpAreaCribS;
    DrawBitmap[] bmpAreaDiscard = new DrawBitmap[14];

    int posCardSX, posCardSY;
    int posCardNX, posCardNY;

    int posDealSX, posDealSY;
    int posDealNX, posDealNY;

    int posHandSY;
    int posHandNY;

    int posPileX, posPileY;

    int posWasteSX, posWasteSY;
    int posWasteNX, posWasteNY;

    int posCribSX, posCribSY;
    int posCribNX, posCribNY;

    int posCombY;

    int posDiscard5X;
    int posDiscard6X;
    int posDiscard7X;

    int posDiscardMarginX1;
    int posDiscardMarginX2;

    int posDiscardY1;
    int posDiscardY2;

    void drawLayoutButton(Canvas canvas) {

        // The deal button is checked before the replay and turn guards, so it can appear in replay
        // mode and on the other player's turn.
        if (main.engine.getState() == 0) {
            drawButtonDeal(canvas);
        }

        if (main.context.isReplayMode()) {
            return;
        }

        if (main.engine.getTurn() != 1) {
            return;
        }

        switch (main.engine.getState()) {

            case 3:
            case 4:
                if (getSelectedHandCount() >= 2) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnDiscard, posBtn1X, posBtn1Y);
                }
                break;

            case 7:
                if (main.engine.checkGo()) {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnGo, posBtn1X, posBtn1Y);
                }
                break;

            case 10:
            case 11:
            case 12:
                // With automatic combinations, a single button shows only until checkAuto is set.
                // Without them, two buttons are drawn side by side.
                if (main.settings.getAutoComb()) {
                    if (!checkAuto) {
                        bmpAreaBtn1 = drawButton(canvas, bmpBtnShow, posBtn1X, posBtn1Y);
                    }
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnShow, posBtn21X, posBtn21Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 0 : 0.5f);
                    bmpAreaBtn2 = drawButton(canvas, bmpBtnDone, posBtn22X, posBtn22Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 0 : 0.5f);
                }
                break;

            case 17:
            case 18:
            case 19:
                if (main.settings.getAutoComb()) {
                    if (!checkAuto) {
                        bmpAreaBtn1 = drawButton(canvas, bmpBtnMug, posBtn1X, posBtn1Y);
                    }
                } else {
                    bmpAreaBtn1 = drawButton(canvas, bmpBtnMug, posBtn31X, posBtn31Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : -0.5f);
                    bmpAreaBtn2 = drawButton(canvas, bmpBtnDone, posBtn32X, posBtn32Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : -0.5f);
                }
                break;

            case 21:
                bmpAreaBtn1 = drawButton(canvas, bmpBtnOK, posBtn4X, posBtn4Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f);
                break;

            case 22:
                bmpAreaBtn1 = drawButton(canvas, bmpBtnOK, posBtn4X, posBtn4Y, 0, (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f);
                break;

            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                int posX = getPegArrowPosX();
                int posY = getPegArrowPosY();
                main.drawBitmapWithoutRatio(canvas, bmpBtnPegArrow, posX, posY);
                main.drawBitmapWithoutRatio(canvas, bmpBtnPegArrowN, posX, posY);
                break;
        }
    }

    void drawButtonDeal(Canvas canvas) {
        if (!checkGameStateNone()) {
            return;
        }

        if (!main.context.isReplayMode()) {
            bmpAreaBtn1 = drawButton(canvas, bmpBtnCut, posBtn1X, posBtn1Y);
        } else {
            bmpAreaBtn1 = drawButton(canvas, bmpBtnReplay, posBtn1X, posBtn1Y);
        }
    }

    void drawCribMarker(Canvas canvas) {
        // No crib marker is drawn in states 0, 1 and 29. The north marker mirrors the south one
        // through the negated ratioY.
        if (main.engine.getState() == 0 ||
                main.engine.getState() == 1 ||
                main.engine.getState() == 29) {
            return;
        }

        float ratioY = (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f;

        if (main.engine.getDealer() == 1) {
            main.drawBitmap(canvas, bmpCard2, posCribSX, posCribSY, -1, ratioY);
        } else if (main.engine.getDealer() == 2) {
            main.drawBitmap(canvas, bmpCard2, posCribNX, posCribNY, -1, -ratioY);
        }
    }

    void drawMainPile(Canvas canvas, CardPile pile) {
        // In game states 2 and 3 the pile sits at the dealer's deal position, flipped by a
        // negative ratioY for the north dealer. bmpAreaPile is moved with it so hit tests follow
        // the drawn pile.
        if (main.engine.getGameState() == 2 ||
                main.engine.getGameState() == 3) {

            int dealX = 0;
            int dealY = 0;
            float ratioY = 0;
            if (main.engine.getDealer() == 1) {
                dealX = posDealSX;
                dealY = posDealSY;
                ratioY = 0.5f;
            } else {
                dealX = posDealNX;
                dealY = posDealNY;
                ratioY = -0.5f;
            }
            drawPile(canvas, pile, dealX, dealY, false, 0, ratioY);
            main.setPosition(bmpAreaPile, dealX, dealY, 0, ratioY);
            return;
        }

        // In game state 4 the pile moves to the cut-upcard start, except in state 32, which falls
        // through to the normal pile position.
        if (main.engine.getGameState() == 4) {
            if (main.engine.getState() != 32) {
                int startPosX = getCutUpcardStartPosX();
                int startPosY = getCutUpcardStartPosY();

                drawPile(canvas, pile, startPosX, startPosY, false, -1, 0);
                main.setPosition(bmpAreaPile, startPosX, startPosY, -1, 0);
                return;
            }
        }

        drawPile(canvas, pile, posPileX, posPileY, false, -1, 0);
        main.setPosition(bmpAreaPile, posPileX, posPileY, -1, 0);
    }

    void drawCrib(Canvas canvas) {
        CardLayout layout = main.engine.layout;

        float ratioY = (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0.5f;

        // The north crib uses the negated ratioY so it mirrors the south crib.
        drawPile(canvas, layout.cribS, posCribSX, posCribSY, true, -1, ratioY);
        main.setPosition(bmpAreaCribS, posCribSX, posCribSY, -1, ratioY);

        drawPile(canvas, layout.cribN, posCribNX, posCribNY, true, -1, -ratioY);
        main.setPosition(bmpAreaCribN, posCribNX, posCribNY, -1, -ratioY);
    }

    DrawBitmap bmpAreaWasteS;
    DrawBitmap bmpAreaWasteN;

    void drawWaste(Canvas canvas) {
        CardLayout layout = main.engine.layout;

        float ratioX = (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? 0.5f : -1;
        drawPile(canvas, layout.wasteS, posWasteSX, posWasteSY, true, ratioX, 1);
        main.setPosition(bmpAreaWasteS, posWasteSX, posWasteSY, ratioX, 1);

        drawPile(canvas, layout.wasteN, posWasteNX, posWasteNY, true, ratioX, -1);
        main.setPosition(bmpAreaWasteN, posWasteNX, posWasteNY, ratioX, -1);
    }

    boolean[] selectedHand = new boolean[7];

    /**
     * Unless the game state is 5 or 8 or the hand still holds getCountDeal() cards, spacing is
     * computed for getCountCrib() cards (dealer, while flgCrib is set) or getCountHand() cards,
     * not for the cards actually present.
     */
    void drawHand(Canvas canvas, Card distribution[], int posY, int id, DrawBitmap[] bmpAreaHand, float ratioX, float ratioY) {
        int count = main.engine.getCardCount(distribution);
        if (!(
                (main.engine.getGameState() == 5 ||
                        main.engine.getGameState() == 8) ||
                        (count == main.engine.getCountDeal())
        )) {
            if (main.engine.flgCrib && main.engine.getDealer() == id) {
                count = main.engine.getCountCrib();
            } else {
                count = main.engine.getCountHand();
            }
        }

        int posX = getPosXHand(count);
        int posXMargin = getPosXHandMargin(count);

        int index = 0;
        int i = 0;
        boolean sel = false;
        int startPosY = (int) (posY * main.getRatioY());
        int startPosX = 0;
        for (i = 0; i < distribution.length; i++) {

            // in game states 5 and 8 the remaining cards are laid out without gaps
            if ((main.engine.getGameState() == 5 ||
                    main.engine.getGameState() == 8)) {
                startPosX = posX + (posXMargin * index);
            } else {
                // Here a null slot keeps its gap, so cards stay at their original positions.
                startPosX = posX + (posXMargin * i);
            }

            if (distribution[i] != null) {
                sel = false;

                if (main.engine.getTurn() == 1) {
                    // selectedHand has 7 entries, so on turn 1 the hand must not be longer than 7.
                    // Player 1's selections are highlighted outside states 17 to 19, and player
                    // 2's only inside them.
                    if (selectedHand[i] && !checkAuto) {

                        if (id == 1) {
                            switch (main.engine.getState()) {
                                case 17:
                                case 18:
                                case 19:
                                    sel = false;
                                    break;
                                default:
                                    sel = true;
                                    break;
                            }
                        } else if (id == 2) {
                            switch (main.engine.getState()) {
                                case 17:
                                case 18:
                                case 19:
                                    sel = true;
                                    break;
                                default:
                                    sel = false;
                                    break;
                            }
                        }

                    }
                }

                if (selectedCard != null &&
                        selectedCard.getKey() == distribution[i].getKey()) {
                    sel = true;
                }

                // The card being dragged is not drawn in its slot, but its hit area below is still
                // set. Hit areas are set for null slots too, so bmpAreaHand needs
                // distribution.length entries.
                if (dragCard == null || dragCard.getKey() != distribution[i].getKey()) {
                    drawCardWithoutRatio(canvas, distribution[i], startPosX, startPosY, sel, false, ratioX, ratioY);
                }

                if ((main.engine.getGameState() == 5 ||
                        main.engine.getGameState() == 8)) {
                    index++;
                }
            }

            main.setPositionWithoutRatio(bmpAreaHand[i], startPosX, startPosY, ratioX, ratioY); //ヒットテスト用にビットマップの位置を保持
        }
    }

    void drawDiscard(Canvas canvas) {
        Card[] cards = main.engine.layout.discard.getCardList();

        int discardEnd = main.engine.getDiscardEnableIndex();
        int sum = main.engine.getDiscardPoint();

        int pos = getPosXDiscard();

        int c = 0;
        int total = 0;
        int y = 0;
        // Cards advance left to right while their point values add up to 31 or less, stepping by
        // posDiscardMarginX1. A card that pushes the total past 31 steps by posDiscardMarginX2
        // instead and starts a new total from its own value. For example, points 10, 10, 10, 5
        // give totals 10, 20, 30 and then 35, so the fourth card takes the second margin and the
        // total becomes 5. bmpAreaDiscard holds 14 entries, so the pile must never exceed 14
        // cards.
        for (int i = 0; i < cards.length; i++) {
            // discardPlayer is indexed in step with the pile, so it needs at least as many entries
            // as there are cards.
            y = (main.engine.discardPlayer[i] == 1) ? posDiscardY1 : posDiscardY2;
            c = main.engine.getCardPoint(cards[i].getRank());
            if (i == 0) {
                total = c;
            } else {
                total += c;
                if (total <= 31) {
                    pos += posDiscardMarginX1;
                } else {
                    pos += posDiscardMarginX2;

                    total = c;
                }
            }

            boolean flg = true;
            // The last argument of drawCard is true for cards before getDiscardEnableIndex(), and
            // for every card while flgGoReset is set or the point sum equals 31.
            if (i < discardEnd || main.engine.flgGoReset || sum == 31) {
                flg = true;
            } else {
                flg = false;
            }
            drawCard(canvas, cards[i], pos, y, false, flg);
            main.setPosition(bmpAreaDiscard[i], pos, y);
        }
    }

    /**
     * The frame appears only for control modes 2 and 3, in game state 5, on turn 1. It marks in
     * row posDiscardY1 where the selected or dragged card would land.
     */
    void drawFrame(Canvas canvas) {

        if (main.settings.getControl() == 1) {
            return;
        }

        if (main.engine.getGameState() != 5) {
            return;
        }

        if (main.engine.getTurn() != 1) {
            return;
        }

        Card card = null;
        if (main.settings.getControl() == 3) {
            if (selectedCard != null) {
                card = selectedCard;
            }
        } else if (main.settings.getControl() == 2) {
            if (dragCard != null) {
                card = dragCard;
            }
        }

        if (card == null) {
            return;
        }

        int x = getPosXDiscardNext(card);
        int y = posDiscardY1;
        main.drawBitmap(canvas, bmpCard2, x, y);
        main.setPosition(bmpAreaFrame, x, y);
    }

    void drawComb(Canvas canvas) {

        CardLayout layout = main.engine.layout;
        if (layout.meld.size() == 0) {
            return;
        }
        Card[] distribution = layout.meld.getCardList();

        int posX = getPosXComb(distribution.length);
        int posXMargin = getPosXCombMargin(distribution.length);

        int startPosY = (int) (posCombY * main.getRatioY());
        for (int i = 0; i < distribution.length; i++) {
            int startPosX = posX + (posXMargin * i);

            drawCardWithoutRatio(canvas, distribution[i], startPosX, startPosY, false, false);
        }
    }

    /**
     * This replays the running-total walk of drawDiscard, so the two loops must keep the same
     * rules or the frame will not line up with the next card drawn.
     */
    int getPosXDiscardNext(Card card) {
        Card[] cards = main.engine.layout.discard.getCardList();

        int pos = getPosXDiscard();

        // With an empty pile, the next card goes at the start position with no margin.
        if (cards.length == 0) {
            return pos;
        }

        int c = 0;
        int total = 0;
        for (int i = 0; i < cards.length; i++) {
            c = main.engine.getCardPoint(cards[i].getRank());
            if (i == 0) {
                total = c;
            } else {
                total += c;
                if (total <= 31) {
                    pos += posDiscardMarginX1;
                } else {
                    pos += posDiscardMarginX2;

                    total = c;
                }
            }
        }

        // A card whose rank is 0 or less gets the position of the last pile card, with no extra
        // step.
        if (card.getRank() <= 0) {
            return pos;
        }

        if ((total + main.engine.getCardPoint(card.getRank())) <= 31) {
            pos += posDiscardMarginX1;
        } else {
            pos += posDiscardMarginX2;
        }
        return pos;
    }

    /**
     * Variant 1 uses posDiscard5X, variant 2 uses posDiscard6X, and any other value uses
     * posDiscard7X.
     */
    int getPosXDiscard() {

        int pos = 0;
        if (main.settings.getNetVariant() == 1) {
            pos = posDiscard5X;
        } else if (main.settings.getNetVariant() == 2) {
            pos = posDiscard6X;
        } else {
            pos = posDiscard7X;
        }
        return pos;
    }

    int getPosXHand(int count) {
        int posX = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posX = getPosXHandL(count);
        } else {
            posX = getPosXHandP(count);
        }
        return posX;
    }

    /**
     * Centers the run of cards on the canvas. For example, canvasWidth 1000, 4 cards, margin 100
     * and cardWidth 100 give a run of 400, so posX is 300 before getStartPosX() is subtracted.
     */
    int getPosXHandL(int count) {
        int startPosX = canvasWidth / 2;

        int posX = 0;
        int posXMargin = getPosXHandMargin(count);
        int cardLen = (count - 1) * posXMargin;
        int cardLen2 = cardLen + cardWidth;

        posX = startPosX - (cardLen2 / 2);

        posX -= main.getStartPosX();

        return posX;
    }

    int getPosXHandP(int count) {
        int posX = 0;

        if (!viewBoard.checkBoard()) {
            int startPosX = canvasWidth / 2;

            int posXMargin = getPosXHandMargin(count);
            int cardLen = (count - 1) * posXMargin;
            int cardLen2 = cardLen + cardWidth;

            posX = startPosX - (cardLen2 / 2);

            posX -= main.getStartPosX();

            return posX;
        } else {
            DrawBitmap bmp = getBitmapAreaPile();

            int posXLimit = main.getDiffPosXWithoutRatio(-1);
            int posXLimit2 = getPosXWidthEnd();
            int pileRight = bmp.getPosX() + cardWidth;
            int posXMargin = getPosXHandMargin(count);
            int cardLen = (count - 1) * posXMargin;
            int cardLen2 = cardLen + cardWidth;

            // When the gap between the pile's right edge and the right limit is wider than the
            // hand, the hand is centered in that gap. For example, pileRight 300, limit 900 and a
            // run of 400 give 400. Otherwise it is centered across the wider span that starts at
            // getDiffPosXWithoutRatio(-1).
            int blank = posXLimit2 - pileRight;
            if (blank <= cardLen2) {
                posX = posXLimit + ((posXLimit2 - posXLimit - cardLen2) / 2);
            } else {
                posX = pileRight + ((blank - cardLen2) / 2);
            }

        }

        return posX;
    }

    int getPosXHandMargin(int count) {
        int posXMargin = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posXMargin = getPosXHandMarginL(count);
        } else {
            posXMargin = getPosXHandMarginP(count);
        }
        return posXMargin;
    }

    /**
     * Returns 0 for one card or none, which keeps the division by count - 1 from hitting zero.
     */
    int getPosXHandMarginL(int count) {

        if (count <= 1) {
            return 0;
        }

        int posXMargin = 0;

        //一番左の山の位置を算出する
        DrawBitmap bmp = getBitmapAreaPile();
        int posXLimit = bmp.getPosX() + cardWidth;
        posXLimit += main.getStartPosX();

        //一番右の収まる位置を算出する
        int posXLimit2 = getPosXWidthEnd();
        posXLimit2 += main.getStartPosX();

        //画面幅は画面中心から両端までの幅で出す
        int center = canvasWidth / 2;
        int diff1 = center - posXLimit;
        int diff2 = posXLimit2 - center;
        int diffX = 0;
        if (diff1 < diff2) {
            diffX = diff1 * 2;
        } else {
            diffX = diff2 * 2;
        }

        int w = diffX - cardWidth;
        posXMargin = w / (count - 1);
        // The margin never exceeds cardWidth, so cards overlap when space is short but never
        // spread apart.
        if (posXMargin < cardWidth) {
            return posXMargin;
        } else {
            return cardWidth;
        }
    }

    int getPosXHandMarginP(int count) {
        if (count <= 1) {
            return 0;
        }

        if (!viewBoard.checkBoard()) {

            int posXMargin = 0;

            // Example: canvasWidth 1000 and cardWidth 100 give w = 900. Six cards would get 180,
            // which is clamped to 100; twelve cards get 81.
            int w = canvasWidth - cardWidth;
            posXMargin = w / (count - 1);
            if (posXMargin < cardWidth) {
                return posXMargin;
            } else {
                return cardWidth;
            }

        } else {

            int posXLimit = main.getDiffPosXWithoutRatio(-1);
            int posXLimit2 = getPosXWidthEnd();

            int w = posXLimit2 - posXLimit - cardWidth;
            int posXMargin = w / (count - 1);
            if (posXMargin < cardWidth) {
                return posXMargin;
            } else {
                return cardWidth;
            }

        }

    }

    int getPosXComb(int count) {
        int posX = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posX = getPosXCombL(count);
        } else {
            posX = getPosXCombP(count);
        }
        return posX;
    }

    int getPosXCombL(int count) {
        return getPosXHandL(count);
    }

    /**
     * Centers the meld between the pile's right edge and the right limit, over the same span
     * getPosXCombMarginP divides.
     */
    int getPosXCombP(int count) {
        DrawBitmap bmp = getBitmapAreaPile();

        int posXLimit = bmp.getPosX() + cardWidth;
        int posXLimit2 = getPosXWidthEnd();
        int posXMargin = getPosXCombMargin(count);
        int cardLen = (count - 1) * posXMargin;
        int cardLen2 = cardLen + cardWidth;

        int blank = posXLimit2 - posXLimit;
        return posXLimit + ((blank - cardLen2) / 2);
    }

    int getPosXCombMargin(int count) {
        int posXMargin = 0;
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            posXMargin = getPosXCombMarginL(count);
        } else {
            posXMargin = getPosXCombMarginP(count);
        }
        return posXMargin;
    }

    int getPosXCombMarginL(int count) {
        return getPosXHandMarginL(count);
    }

    int getPosXCombMarginP(int count) {
        if (count <= 1) {
            return 0;
        }

        DrawBitmap bmp = getBitmapAreaPile();

        int posXLimit = bmp.getPosX() + cardWidth;
        int posXLimit2 = getPosXWidthEnd();

        int w = posXLimit2 - posXLimit - cardWidth;
        int posXMargin = w / (count - 1);
        if (posXMargin < cardWidth) {
            return posXMargin;
        } else {
            return cardWidth;
        }
    }

    /**
     * When the board is shown, its left x is the right limit for hands and melds.
     */
    int getPosXWidthEnd() {
        if (viewBoard.checkBoard()) {
            return viewBoard.getBoardPosX();
        } else {
            return canvasWidth;
        }
    }

    /**
     * Centers the arrow on the board. For example, a board 300 wide at x 600 with an arrow 100
     * wide gives 700.
     */
    int getPegArrowPosX() {

        int w = bmpBtnPegArrow.getWidth();

        int posX = (viewBoard.getBoardWidth() - w) / 2;
        posX += viewBoard.getBoardPosX();

        return posX;
    }

    int getPegArrowPosY() {

        int h = bmpBtnPegArrow.getHeight();

        int posY = (viewBoard.getBoardHeight() - h) / 2;
        posY += viewBoard.getBoardPosY();

        return posY;
    }

    void drawCut(Canvas canvas, Card[] distribution) {
        int startPosX = 0;
        int startPosY = 0;
        float ratioX = 0;
        float ratioY = 0;

        // In game state 4 the cards start at the cut-upcard position with ratioX 0; otherwise they
        // sit at the pile with ratioX -1.
        if (main.engine.getGameState() == 4) {
            startPosX = getCutUpcardStartPosX();
            startPosY = getCutUpcardStartPosY();
        } else {
            startPosX = getPileStartPosX();
            startPosY = getPileStartPosY();
            ratioX = -1;
        }

        int posXMargin = getCutMargin();

        int len = distribution.length;

        // All 52 hit areas get a position even when fewer cards are dealt out, so bmpAreaCut never
        // keeps stale coordinates beyond the pile length.
        for (int i = 0; i < 52; i++) {
            int posX = startPosX + (i * posXMargin);

            if (i < len) {
                if (distribution[i] != null) {
                    drawCardWithoutRatio(canvas, distribution[i], posX, startPosY, false, false, ratioX, ratioY);
                }
            }

            main.setPositionWithoutRatio(bmpAreaCut[i], posX, startPosY, ratioX, ratioY); //ヒットテスト用にビットマップの位置を保持
        }
    }

    /**
     * Uses the same position formula as drawHand, so a returned area matches the drawn slot for
     * the same count and index.
     */
    DrawBitmap getBitmapAreaHandS(int count, int index) {
        int posX = getPosXHand(count);
        int posXMargin = getPosXHandMargin(count);

        int startPosY = (int) (posHandSY * main.getRatioY());

        int startPosX = posX + (posXMargin * index);

        return getBitmapAreaWithoutRatio(startPosX, startPosY, 0, 1);
    }

    DrawBitmap getBitmapAreaHandN(int count, int index) {
        int posX = getPosXHand(count);
        int posXMargin = getPosXHandMargin(count);

        int startPosY = (int) (posHandNY * main.getRatioY());

        int startPosX = posX + (posXMargin * index);

        return getBitmapAreaWithoutRatio(startPosX, startPosY, 0, -1);
    }

    DrawBitmap getBitmapAreaPlayer(int id) {

        DrawBitmap bitmap = null;
        if (id == 1) {
            bitmap = getBitmapArea(posCardSX, posCardSY, 0, (float) 0.5);
        } else if (id == 2) {
            bitmap = getBitmapArea(posCardNX, posCardNY, 0, (float) -0.5);
        }

        return bitmap;
    }

    DrawBitmap getBitmapAreaDeal(int id) {
        DrawBitmap bitmap = null;

        if (id == 1) {
            bitmap = getBitmapArea(posDealSX, posDealSY, 0, (float) 0.5);
        } else if (id == 2) {
            bitmap = getBitmapArea(posDealNX, posDealNY, 0, (float) -0.5);
        }

        return bitmap;
    }

    DrawBitmap getBitmapAreaPile() {
        return getBitmapAreaWithoutRatio(getPileStartPosX(), getPileStartPosY(), -1, 0);
    }

    int getPileStartPosX() {
        return (int) (posPileX * main.getRatioX());
    }

    int getPileStartPosY() {
        return (int) (posPileY * main.getRatioY());
    }

    int posBtn1X, posBtn1Y;

    int posBtn21X, posBtn21Y;
    int posBtn22X, posBtn22Y;
    int posBtn31X, posBtn31Y;
    int posBtn32X, posBtn32Y;
    int posBtn4X, posBtn4Y;

    DrawBitmap bmpBtnDiscard;
    DrawBitmap bmpBtnCut;
    DrawBitmap bmpBtnShow;
    DrawBitmap bmpBtnDone;
    DrawBitmap bmpBtnMug;
    DrawBitmap bmpBtnGo;
    DrawBitmap bmpBtnOK;
    DrawBitmap bmpBtnReplay;
    DrawBitmap bmpBtnPegArrow;
    DrawBitmap bmpBtnPegArrowN;

    DrawBitmap bmpAreaBtn1;
    DrawBitmap bmpAreaBtn2;

    DrawBitmap bmpAreaPile;
    DrawBitmap bmpAreaFrame;

    Card selectedCard;      // 選択中のカード(あたり判定)
    Card dragCard;          // 選択中のカード(ドラッグ)

    DrawBitmap bmpCard2;
    boolean checkAuto;

}
