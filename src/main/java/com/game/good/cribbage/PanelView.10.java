package com.game.good.cribbage;

/**
 * Runs the cut, redeal, deal and discard animations as numbered steps in motionSeq. Each set*
 * method builds the motion for the current step. The matching exit* method applies that step to
 * the card layout, advances motionSeq and calls set* again, until the last step returns.
 */
public class PanelView extends GeneralPanelView {
    int motionSeq;
    DrawBitmap[] bmpAreaHandS = new DrawBitmap[7];
    DrawBitmap[] bmpAreaHandN = new DrawBitmap[7];
    DrawBitmap bmpAreaCribS;
    DrawBitmap bmpAreaCribN;
    DrawBitmap bmpAreaWasteS;
    DrawBitmap bmpAreaWasteN;
    DrawBitmap bmpAreaCardS;
    DrawBitmap bmpAreaCardN;
    int[] motionSelectedIndex;
    int motionNextState;

    /**
     * Step 0 turns the south and north cut cards face down. Step 1 moves the cut cards and those
     * two cards to the dealer's deal area.
     */
    void setAnimationCutEnd() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        DrawBitmap bitmapAreaDeal;
        DrawBitmap bitmapAreaCut;
        int cutMargin;
        int countCard;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            card = new Card[2];
            bmp = new DrawBitmap[2];

            // 南北の動札
            card[0] = cardLayout.cardS;
            card[1] = cardLayout.cardN;
            bmp[0] = bmpAreaCardS;
            bmp[1] = bmpAreaCardN;

            // カードを裏返す
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(14, 3);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // The arrays hold the non-null cut cards plus two slots for cardS and cardN. Those two
            // always fill the last two slots, so countCard is not advanced after cardN.
            countCard = main.engine.getCardCount(cardLayout.cut) + 2;
            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];
            bmpArea = new DrawBitmap[countCard];

            // ディールエリアの取得
            bitmapAreaDeal = getBitmapAreaDeal(main.engine.getDealer());

            // カットエリアの取得
            bitmapAreaCut = getBitmapAreaCut();
            cutMargin = getCutMargin();

            countCard = 0;
            // カットの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                card[countCard] = cardLayout.cut[i];
                // The start position uses the cut index i, not countCard, so a null gap keeps its
                // slot. With cutMargin 20, index 3 starts at posX + 60.
                bmp[countCard] = getBitmapAreaWithoutRatio(
                        bitmapAreaCut.getPosX() + cutMargin * i,
                        bitmapAreaCut.getPosY());
                bmpArea[countCard] = bitmapAreaDeal;
                countCard++;
            }
            // 南北の動札のディールエリアへの回収
            card[countCard] = cardLayout.cardS;
            bmp[countCard] = bmpAreaCardS;
            bmpArea[countCard] = bitmapAreaDeal;
            countCard++;
            card[countCard] = cardLayout.cardN;
            bmp[countCard] = bmpAreaCardN;
            bmpArea[countCard] = bitmapAreaDeal;

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(14, 6);
        }

        startAnimation();
    }

    /**
     * The last step returns the cut cards and then cardS and cardN to the pile. It nulls their
     * slots, so the layout no longer draws them outside the pile.
     */
    void exitAnimationCutEnd() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            // 札を裏に
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // カットのパイルへの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(cardLayout.cut[i]);
                cardLayout.cut[i] = null;
            }
            // 南北の動札のパイルへの回収
            cardLayout.pile.pushCard(cardLayout.cardS);
            cardLayout.cardS = null;
            cardLayout.pile.pushCard(cardLayout.cardN);
            cardLayout.cardN = null;

            drawView();

            // In a network game with dealer 2, the deal animation is not started here. The state
            // is reset to the deal state and the animation stops with nextState 5.
            if (checkNet() && main.engine.getDealer() == 2) {
                // アニメーションを終了する
                initDealState();
                nextState = 5;
                anmManager.stop();

                initMotionLayout();
                drawView();
            } else {
                clickDeal();
            }
            return;
        }
        setAnimationCutEnd();
    }

    /**
     * Same two steps as the cut end, but the cards go back to the pile area and the cut starts
     * again.
     */
    void setAnimationCutRetry() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        DrawBitmap bitmapAreaPile;
        DrawBitmap bitmapAreaCut;
        int cutMargin;
        int countCard;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            card = new Card[2];
            bmp = new DrawBitmap[2];

            // 南北の動札
            card[0] = cardLayout.cardS;
            card[1] = cardLayout.cardN;
            bmp[0] = bmpAreaCardS;
            bmp[1] = bmpAreaCardN;

            // カードを裏返す
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(15, 3);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            countCard = main.engine.getCardCount(cardLayout.cut) + 2;
            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];
            bmpArea = new DrawBitmap[countCard];
            // パイルエリアの取得
            bitmapAreaPile = getBitmapAreaPile();

            // カットエリアの取得
            bitmapAreaCut = getBitmapAreaCut();
            cutMargin = getCutMargin();

            countCard = 0;
            // カットの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                card[countCard] = cardLayout.cut[i];
                bmp[countCard] = getBitmapAreaWithoutRatio(
                        bitmapAreaCut.getPosX() + cutMargin * i,
                        bitmapAreaCut.getPosY());
                bmpArea[countCard] = bitmapAreaPile;
                countCard++;
            }
            // 南北の動札のパイルエリアへの回収
            card[countCard] = cardLayout.cardS;
            bmp[countCard] = bmpAreaCardS;
            bmpArea[countCard] = bitmapAreaPile;
            countCard++;
            card[countCard] = cardLayout.cardN;
            bmp[countCard] = bmpAreaCardN;
            bmpArea[countCard] = bitmapAreaPile;

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(15, 6);
        }

        startAnimation();
    }

    void exitAnimationCutRetry() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            // 札を裏に
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // カットのパイルへの回収
            for (int i = 0; i < cardLayout.cut.length; i++) {
                if (cardLayout.cut[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(cardLayout.cut[i]);
                cardLayout.cut[i] = null;
            }
            // 南北の動札のパイルへの回収
            cardLayout.pile.pushCard(cardLayout.cardS);
            cardLayout.cardS = null;
            cardLayout.pile.pushCard(cardLayout.cardN);
            cardLayout.cardN = null;

            // In a network game with dealer 2, the turn goes to the dealer with state 0. Otherwise
            // the view is drawn before the cut restarts.
            if (checkNet() && main.engine.getDealer() == 2) {
                // アニメーションを終了する
                main.engine.setTurn(main.engine.getDealer());
                main.engine.setState(0);
                nextState = 5;
                anmManager.stop();

                initMotionLayout();
                drawView();
            } else {
                drawView();
                clickCutBegin();
            }
            return;
        }
        setAnimationCutRetry();
    }

    /**
     * Step 0 deals from the pile, step 1 turns the south hand face up, and step 2 sorts the south
     * hand by the autoSort setting.
     */
    void setAnimationDeal() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        int countCard;
        int countDeal;
        boolean handIsSouth;
        DrawBitmap bitmapAreaDeal;
        int countS;
        int countN;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            countDeal = main.engine.getCountDeal();
            // Each player gets countDeal cards, dealt alternately, so twice that many come off the
            // pile.
            countCard = countDeal * 2;

            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];
            bmpArea = new DrawBitmap[countCard];

            // 最初の配り先が南の場合はtrue
            handIsSouth = (main.engine.getDealer()
                    == 1) ? false : true;

            // ディールエリアの取得
            bitmapAreaDeal = getBitmapAreaDeal(main.engine.getDealer());

            countS = 0;
            countN = 0;
            for (int deal = 0; deal < countCard; deal++) {
                // 配り先がプレイヤー(南)の場合
                if (handIsSouth == true) {
                    // 配り元のエリア ディールエリア
                    bmp[deal] = bitmapAreaDeal;

                    // 配り先のエリア 手札エリア
                    bmpArea[deal] = getBitmapAreaHandS(
                            countDeal, countS);
                    countS++;
                } else/* 配り先がコンピュータ(北)の場合 */ {
                    // 配り元のエリア ディールエリア
                    bmp[deal] = bitmapAreaDeal;

                    // 配り先のエリア 手札エリア
                    bmpArea[deal] = getBitmapAreaHandN(
                            countDeal, countN);
                    countN++;
                }
                handIsSouth = handIsSouth ? false : true;

                // Cards are popped in deal order. card[deal] is therefore the card that ends up at
                // the slot chosen above.
                card[deal] = cardLayout.pile.popCard();
            }
            setMotionMoveAllTypeC(card, bmp, bmpArea
                    , 0);

            anmManager.init(2, 8);

            // サウンド再生
            main.soundManager.play(2,
                    getSoundDealLoopCount());

            // In replay mode with replayStopFlg set, the deal sound starts paused.
            if (main.context.isReplayMode()
                    && replayStopFlg) {
                main.soundManager.pause();
            }
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            countCard = main.engine.getCardCount(cardLayout.handS);
            card = new Card[countCard];
            bmp = new DrawBitmap[countCard];

            // This assumes the dealt south cards fill handS from index 0 with no gaps. Step 0's
            // exit writes them that way.
            for (int i = 0; i < countCard; i++) {
                card[i] = cardLayout.handS[i];
                bmp[i] = getBitmapAreaHandS(countCard, i);
            }

            // カードの表示
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(2, 3);
        } else if (motionSeq == 2) {
            cardLayout = main.engine.getCardLayout();
            int autoSort = main.settings.getAutoSort();

            // With autoSort 3 the hand is left as dealt. An empty step runs, and the exit skips
            // copying the sorted cards back.
            if (autoSort == 3) {
                anmManager.init(2, 0);
                startAnimation();
                return;
            }

            countCard = main.engine.getCardCount(cardLayout.handS);
            card = main.engine.getSortedCard(cardLayout.handS,
                    autoSort, true);

            bmp = new DrawBitmap[card.length];
            bmpArea = new DrawBitmap[card.length];

            // 並べ替え後の手札エリア
            for (int i = 0; i < card.length; i++) {
                bmpArea[i] = getBitmapAreaHandS(countCard, i);

                // Finds where each sorted card lies in the unsorted hand by key, so it moves from
                // that slot to slot i. If no key matches, bmp[i] stays null.
                for (int j = 0; j < cardLayout.handS.length; j++) {
                    if (cardLayout.handS[j] == null) {
                        continue;
                    }
                    if (card[i].getKey() != cardLayout.handS[j].getKey()) {
                        continue;
                    }
                    bmp[i] = getBitmapAreaHandS(countCard, j);
                    break;
                }
            }

            // The hand is emptied while the cards move, so they are not also drawn in their old
            // slots. The exit writes mMoveAll's sorted order back into handS.
            for (int i = 0; i < cardLayout.handS.length; i++) {
                cardLayout.handS[i] = null;
            }
            setMotionMoveAll(card, bmp, bmpArea);

            anmManager.init(2, 6);
        }
        startAnimation();
    }

    void exitAnimationDeal() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            boolean handIsSouth = (main.engine.getDealer()
                    == 1)
                    ? false : true;
            int countS = 0;
            int countN = 0;
            // Rebuilds both hands from the dealt cards, using the same alternation and starting
            // side as setAnimationDeal.
            for (int i = 0; i < mMoveAllTypeC.card.length; i++) {
                // 配った先の手札
                if (handIsSouth == true) {
                    cardLayout.handS[countS]
                            = mMoveAllTypeC.card[i];
                    countS++;
                } else {
                    cardLayout.handN[countN]
                            = mMoveAllTypeC.card[i];
                    countN++;
                }
                handIsSouth = handIsSouth ? false : true;

            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();

            for (int i = 0; i < cardLayout.handS.length; i++) {
                if (cardLayout.handS[i] == null) {
                    continue;
                }
                cardLayout.handS[i].setReverse(false);
            }
            motionSeq++;
        } else if (motionSeq == 2) {
            cardLayout = main.engine.getCardLayout();

            if (main.settings.getAutoSort()
                    != 3) {
                for (int i = 0; i < mMoveAll.card.length; i++) {
                    cardLayout.handS[i] = mMoveAll.card[i];
                }
            }

            main.engine.setGameState(3);

            // With net variant 1 and both scores still 0, the non-dealer's peg move runs next.
            // Otherwise play passes on at state 3.
            if (main.settings.getNetVariant() == 1
                    && main.engine.getScoreS() == 0
                    && main.engine.getScoreN() == 0) {
                clickPlayMovePeg(
                        main.engine.getNonDealer(),
                        3, true, 3);
            } else {
                changeTurn();
                main.engine.setState(3);
                nextState = getThinkState();
                anmManager.stop();

                initMotionLayout();
                drawView();
            }
            return;
        }
        setAnimationDeal();
    }

    /**
     * Step 0 turns both hands and the pile's top card face down. Step 1 gathers hands, waste piles
     * and pile into the dealer's deal area before a new deal.
     */
    void setAnimationRedeal() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;
        int count;
        DrawBitmap bitmapAreaDeal;
        DrawBitmap bitmapAreaPile;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            Card s[] = cardLayout.handS;
            Card n[] = cardLayout.handN;
            Card updd = cardLayout.pile.getTopCard();
            // Cards in both hands plus one for the pile's top card, which is the last entry.
            count = main.engine.getCardCount(cardLayout.handS)
                    + main.engine.getCardCount(cardLayout.handN) + 1;
            card = new Card[count];
            bmp = new DrawBitmap[count];

            count = 0;
            // 南の手札
            for (int i = 0; i < s.length; i++) {
                if (s[i] == null) {
                    continue;
                }
                card[count] = s[i];
                // The hand bitmaps are taken by the original slot i, not the packed count, so each
                // card flips in place. Hand slots must stay below 7, the size of bmpAreaHandS.
                bmp[count] = bmpAreaHandS[i];
                count++;
            }
            // 北の手札
            for (int i = 0; i < n.length; i++) {
                if (n[i] == null) {
                    continue;
                }
                card[count] = n[i];
                bmp[count] = bmpAreaHandN[i];
                count++;
            }
            // パイルエリアの表の札
            card[count] = updd;
            bmp[count] = getBitmapAreaPile();

            // カードを裏返す
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(17, 3);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            Card s[] = cardLayout.handS;
            Card n[] = cardLayout.handN;
            Card ws[] = cardLayout.wasteS.getCardList();
            Card wn[] = cardLayout.wasteN.getCardList();
            Card pile[] = cardLayout.pile.getCardList();
            // Counts everything that is gathered. The pile's own cards also move to the deal area,
            // though the exit only adds the hands and waste piles to the pile.
            count = main.engine.getCardCount(cardLayout.handS)
                    + main.engine.getCardCount(cardLayout.handN)
                    + cardLayout.wasteS.size()
                    + cardLayout.wasteN.size()
                    + cardLayout.pile.size();
            card = new Card[count];
            bmp = new DrawBitmap[count];
            bmpArea = new DrawBitmap[count];

            // ディールエリアの取得
            bitmapAreaDeal = getBitmapAreaDeal(main.engine.getDealer());
            // パイルエリアの取得
            bitmapAreaPile = getBitmapAreaPile();

            count = 0;
            for (int i = 0; i < s.length; i++) {
                if (s[i] == null) {
                    continue;
                }
                card[count] = s[i];
                bmp[count] = bmpAreaHandS[i];
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < n.length; i++) {
                if (n[i] == null) {
                    continue;
                }
                card[count] = n[i];
                bmp[count] = bmpAreaHandN[i];
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < ws.length; i++) {
                card[count] = ws[i];
                bmp[count] = bmpAreaWasteS;
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < wn.length; i++) {
                card[count] = wn[i];
                bmp[count] = bmpAreaWasteN;
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }
            for (int i = 0; i < pile.length; i++) {
                card[count] = pile[i];
                bmp[count] = bitmapAreaPile;
                bmpArea[count] = bitmapAreaDeal;
                count++;
            }

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(17, 6);
        }

        startAnimation();
    }

    void exitAnimationRedeal() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            // 札を裏に
            for (int i = 0; i < mFlipAll.card.length; i++) {
                mFlipAll.card[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // 南の手札
            Card[] s = cardLayout.handS;
            for (int i = 0; i < s.length; i++) {
                if (s[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(s[i]);
                s[i] = null;
            }
            // 北の手札
            Card[] n = cardLayout.handN;
            for (int i = 0; i < n.length; i++) {
                if (n[i] == null) {
                    continue;
                }
                cardLayout.pile.pushCard(n[i]);
                n[i] = null;
            }
            // 南側の捨て札
            Card[] ws = cardLayout.wasteS.getCardList();
            for (int i = 0; i < ws.length; i++) {
                cardLayout.pile.pushCard(ws[i]);
            }
            cardLayout.wasteS.clear();

            // 北側の捨て札
            Card[] wn = cardLayout.wasteN.getCardList();
            for (int i = 0; i < wn.length; i++) {
                cardLayout.pile.pushCard(wn[i]);
            }
            cardLayout.wasteN.clear();

            if (checkNet() && main.engine.getDealer() == 2) {
                // アニメーションを終了する
                initDealState();
                nextState = 5;
                anmManager.stop();

                initMotionLayout();
                drawView();
            } else {
                clickDeal();
            }
            return;
        }
        setAnimationRedeal();
    }

    /**
     * Turn 1 is the south player; any other turn uses the north version.
     */
    void setAnimationDiscard() {
        if (main.engine.getTurn() == 1) {
            setAnimationDiscardS();
        } else {
            setAnimationDiscardN();
        }
    }

    void exitAnimationDiscard() {
        if (main.engine.getTurn() == 1) {
            exitAnimationDiscardS();
        } else {
            exitAnimationDiscardN();
        }
    }

    /**
     * Step 0 turns the selected cards face down. Step 1 moves the kept cards into packed hand
     * slots and the selected cards to the dealer's crib.
     */
    void setAnimationDiscardS() {
        CardLayout cardLayout;
        Card[] card;
        DrawBitmap[] bmp;
        DrawBitmap[] bmpArea;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();

            card = new Card[motionSelectedIndex.length];
            bmp = new DrawBitmap[motionSelectedIndex.length];

            // 捨て札
            for (int index = 0; index < motionSelectedIndex.length; index++) {
                int i = motionSelectedIndex[index];
                card[index] = cardLayout.handS[i];
                bmp[index] = bmpAreaHandS[i];
            }
            setMotionFlipAll(card, bmp, 2);

            anmManager.init(
                    3, 3);
        } else if (motionSeq == 1) {
            cardLayout = main.engine.getCardLayout();
            // The arrays are sized to countDeal. This assumes the kept and the selected cards
            // together are exactly the countDeal cards in hand.
            int count = main.engine.getCountDeal();
            card = new Card[count];
            bmp = new DrawBitmap[count];
            bmpArea = new DrawBitmap[count];

            int countHand = main.engine.getCountHand();
            int countCard = 0;
            // The new hand packs the kept cards from index 0 in their old order. Slots after them
            // stay null.
            Card[] updd = new Card[cardLayout.handS.length];

            for (int i = 0; i < updd.length; i++) {
                updd[i] = null;
            }

            // 手札に残す札
            for (int i = 0; i < cardLayout.handS.length; i++) {
                if (cardLayout.handS[i] == null) {
                    continue;
                }
                boolean use = true;

                for (int j = 0; j < motionSelectedIndex.length; j++) {
                    if (i == motionSelectedIndex[j]) {
                        use = false;
                        break;
                    }
                }
                // Kept cards fill the front of the motion arrays, and the discarded cards follow.
                if (use == true) {
                    card[countCard] = cardLayout.handS[i];
                    bmp[countCard] = bmpAreaHandS[i];
                    bmpArea[countCard] = getBitmapAreaHandS(
                            countHand, countCard);
                    updd[countCard] = card[countCard];
                    countCard++;
                }
            }

            for (int index = 0; index < motionSelectedIndex.length; index++) {
                // 捨て札
                int handIndex = motionSelectedIndex[index];

                // The card is read before its hand slot is nulled. The earlier loop already
                // skipped these slots by index, not by null.
                card[countCard] = cardLayout.handS[handIndex];
                cardLayout.handS[handIndex] = null;

                bmp[countCard] = bmpAreaHandS[handIndex];
                // The discard goes to the dealer's crib: cribS for dealer 1, cribN otherwise. It
                // is pushed into the crib now, before the move is shown.
                if (main.engine.getDealer()
                        == 1) {
                    bmpArea[countCard] = bmpAreaCribS;
                    // 捨てた札のクリブへの移動
                    cardLayout.cribS.pushCard(card[countCard]);
                } else {
                    bmpArea[countCard] = bmpAreaCribN;
                    // 捨てた札のクリブへの移動
                    cardLayout.cribN.pushCard(card[countCard]);
                }
                countCard++;
            }

            // Replaces the hand at once with the packed one of the same length. The exit therefore
            // must not index handS by motionSelectedIndex after this step.
            cardLayout.handS = updd;

            setMotionMoveAll(card, bmp
                    , bmpArea
                    , 2);

            anmManager.init(3, 6);
        }

        startAnimation();
    }

    void exitAnimationDiscardS() {
        CardLayout cardLayout;

        if (motionSeq == 0) {
            cardLayout = main.engine.getCardLayout();
            // 捨て札を裏に
            for (int index = 0; index < motionSelectedIndex.length; index++) {
                // The selected cards are still in handS at their old indices, since step 0 does
                // not change the hand.
                int i = motionSelectedIndex[index];
                cardLayout.handS[i].setReverse(true);
            }
            motionSeq++;
        } else if (motionSeq == 1) {
            // 効果音の再生
            main.soundManager.play(
                    1);

            // 次の処理へ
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
            return;
        }
        setAnimationDiscardS();
    }
}
