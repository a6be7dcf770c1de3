/*
 * Loads and releases the game's drawable images as BasicBitmap objects kept in public fields that
 * other code reads directly. Every image is found by name: getPrefix picks a size prefix from
 * main.getSize(), and getResId joins that prefix to a base name and resolves the result to a
 * drawable id through the app's Resources. Settings on main.settings choose between alternative
 * names for the background, menu buttons, card faces, card back, scoring phrases and boards. The
 * constructor loads every group once, and each public load method reloads one settings-dependent
 * group with a freshly computed prefix. The recycle methods call recycle() on the current objects
 * without clearing the fields, and board loading reads a hole image's size before it sizes the
 * board image.
 */
package com.game.good.cribbage;

public class BitmapManager {

    /**
     * Size prefixes put in front of every resource base name. getPrefix returns PREFIX_100 unless
     * main reports SIZE_50 or SIZE_25, so base name "btn_ok" becomes drawable "s100_btn_ok",
     * "s50_btn_ok" or "s25_btn_ok". Each image this class loads therefore has to exist under every
     * prefix that main.getSize() can select, or getResId finds no match for it.
     */
    static final String PREFIX_100 = "s100_";
    static final String PREFIX_50 = "s50_";
    static final String PREFIX_25 = "s25_";

    /**
     * Supplies everything the loaders read: getSize, getRatioX and getRatioY, getOrientation,
     * width and height, settings and context. These values are read at load time and not stored
     * here, so each reload reflects whatever main reports at that moment.
     */
    Main main;

    /**
     * Assigned by loadBackgroundBitmap. It is null when the background setting matches none of the
     * five image constants and is also less than BACKGROUND_IMAGE1. In portrait it holds the
     * landscape image after a 90 degree rotate call.
     */
    public BasicBitmap bmpBackground;

    /**
     * Card faces indexed [row][column]. Rows 0 to 3 come from resource names ending in s, h, d and
     * c, and column j is the card numbered j + 1 in the name. For example, bmpCard[1][0] is
     * "card1h" in the default set and "card2_01h" in face set 2. The array itself is created once
     * here and never replaced; loadCardFaceBitmap overwrites all 52 slots on every call.
     */
    public BasicBitmap[][] bmpCard = new BasicBitmap[4][13];
    /**
     * Six standalone card images named card1, card2, card3, card5, card6 and card7. They are
     * assigned only in loadBitmap and do not depend on the card-face setting, unlike the bmpCard
     * grid.
     */
    public BasicBitmap bmpCard1;
    public BasicBitmap bmpCard2;
    public BasicBitmap bmpCard3;
    public BasicBitmap bmpCard5;
    public BasicBitmap bmpCard6;
    public BasicBitmap bmpCard7;
    /**
     * The single card-back image; loadCardBackBitmap chooses it from sixteen options and may leave
     * it unchanged.
     */
    public BasicBitmap bmpCardBack;
    /**
     * In-game buttons with one fixed image each, loaded in loadBitmap whatever the button style or
     * size settings are. recycleButton does not release them; only recycleAll does.
     */
    public BasicBitmap bmpBtn1;
    public BasicBitmap bmpBtnCut;
    public BasicBitmap bmpBtnOK;
    public BasicBitmap bmpBtnDiscard;
    public BasicBitmap bmpBtnDone;
    public BasicBitmap bmpBtnGo;
    public BasicBitmap bmpBtnShow;
    public BasicBitmap bmpBtnMug;
    public BasicBitmap bmpBtnPegArrow;
    public BasicBitmap bmpBtnPegArrowN;
    public BasicBitmap bmpBtnReplay;

    /**
     * Menu and replay buttons whose images depend on two settings, button style and button size.
     * That gives four name families: btn_, btn_l_, btn_2_ and btn_2_l_. loadButtonBitmap assigns
     * all thirteen of these fields together in every branch, and recycleButton releases the same
     * thirteen.
     */
    public BasicBitmap bmpBtnNewgame;
    public BasicBitmap bmpBtnOpponents;
    public BasicBitmap bmpBtnOptions;
    public BasicBitmap bmpBtnQuit;
    public BasicBitmap bmpBtnOnline;
    public BasicBitmap bmpBtnRules;
    public BasicBitmap bmpBtnReplayPlay;
    public BasicBitmap bmpBtnReplayStop;
    /**
     * The Disable variants are separate images loaded next to their enabled counterparts, so both
     * states of the stop, back and next buttons are held at the same time.
     */
    public BasicBitmap bmpBtnReplayStopDisable;
    public BasicBitmap bmpBtnReplayBack;
    public BasicBitmap bmpBtnReplayBackDisable;
    public BasicBitmap bmpBtnReplayNext;
    public BasicBitmap bmpBtnReplayNextDisable;

    /**
     * Eight scoring-phrase images whose names depend on the announce-points setting: the plain
     * names when it is false, and the same names with an _lc suffix when it is true. loadMsgBitmap
     * assigns all eight in either branch, and recycleMsg releases exactly these eight.
     */
    public BasicBitmap bmpMsgDoublePairRoyal;
    public BasicBitmap bmpMsgFifteen;
    public BasicBitmap bmpMsgFlush;
    public BasicBitmap bmpMsgHisHeels;
    public BasicBitmap bmpMsgHisNobs;
    public BasicBitmap bmpMsgPair;
    public BasicBitmap bmpMsgPairRoyal;
    public BasicBitmap bmpMsgRun;

    /**
     * Fixed message images named msg1_1 to msg3_4. The digits in each field name follow the
     * resource name, so bmpMsg23 holds "msg2_3". They load only in loadBitmap and are released
     * only by recycleAll.
     */
    public BasicBitmap bmpMsg11;
    public BasicBitmap bmpMsg12;
    public BasicBitmap bmpMsg13;
    public BasicBitmap bmpMsg14;
    public BasicBitmap bmpMsg21;
    public BasicBitmap bmpMsg22;
    public BasicBitmap bmpMsg23;
    public BasicBitmap bmpMsg24;
    public BasicBitmap bmpMsg31;
    public BasicBitmap bmpMsg32;
    public BasicBitmap bmpMsg33;
    public BasicBitmap bmpMsg34;
    /**
     * Slot i holds the image named "msg_" followed by i, so bmpMsgNum[7] is "msg_7". loadBitmap
     * fills all ten slots.
     */
    public BasicBitmap[] bmpMsgNum = new BasicBitmap[10];
    public BasicBitmap bmpMsgSpace;
    public BasicBitmap bmpMsgFor;
    public BasicBitmap bmpMsgThe;
    public BasicBitmap bmpMsgOne;
    public BasicBitmap bmpMsgGo;
    /**
     * Loaded from "msg_go_lc" every time, next to bmpMsgGo. Unlike the scoring phrases, the
     * announce-points setting does not choose between these two.
     */
    public BasicBitmap bmpMsgGoLC;

    /**
     * Slot i holds "score_num" followed by i, so bmpScoreNum[0] is "score_num0". These are
     * separate images from bmpMsgNum, which loads from the msg_ digit names.
     */
    public BasicBitmap[] bmpScoreNum = new BasicBitmap[10];
    public BasicBitmap bmpScoreDealer;
    public BasicBitmap bmpScorePlus;
    /**
     * Loaded from the resource name "score_board2", so the field name and the resource name
     * differ.
     */
    public BasicBitmap bmpScoreBoard;
    public BasicBitmap bmpScoreDirectionS;
    public BasicBitmap bmpScoreDirectionN;

    /**
     * Status icons, loaded once by loadBitmap with main's ratios and released only in recycleAll.
     */
    public BasicBitmap bmpIconDisconnect;
    public BasicBitmap bmpIconWarning;
    public BasicBitmap bmpIconRematch;
    public BasicBitmap bmpIconRematchCancel;

    /**
     * Assigned only when getBoard() equals BOARD_60_120; otherwise they stay null after
     * construction. The ten Line fields map to the resource names line1_1 to line2_5 in the
     * current orientation. For example, bmpBoard120Line24 comes from "board_l120_line2_4" in
     * landscape and "board_p120_line2_4" in any other orientation.
     */
    public BasicBitmap bmpBoard120;
    public BasicBitmap bmpBoard120Hole;
    public BasicBitmap bmpBoard120Peg1;
    public BasicBitmap bmpBoard120Peg2;
    public BasicBitmap bmpBoard120Line11;
    public BasicBitmap bmpBoard120Line12;
    public BasicBitmap bmpBoard120Line13;
    public BasicBitmap bmpBoard120Line14;
    public BasicBitmap bmpBoard120Line15;
    public BasicBitmap bmpBoard120Line21;
    public BasicBitmap bmpBoard120Line22;
    public BasicBitmap bmpBoard120Line23;
    public BasicBitmap bmpBoard120Line24;
    public BasicBitmap bmpBoard120Line25;

    /**
     * Assigned only when settings.checkEnabledBoard() is true. Names use board_l60_ in landscape
     * and board_p60_ for any other orientation value.
     */
    public BasicBitmap bmpBoard60;
    public BasicBitmap bmpBoard60Hole;
    public BasicBitmap bmpBoard60Peg1;
    public BasicBitmap bmpBoard60Peg2;

    /**
     * Computes the prefix once, so every group in the initial load uses the same size prefix. It
     * then fills each group in turn. loadBitmap covers the images no setting chooses; the
     * remaining six calls are the same ones the public load methods make, so the starting state
     * matches what a full round of reloads would produce.
     */
    public BitmapManager(Main main) {
        this.main = main;
        String prefix = getPrefix();
        loadBitmap(prefix);
        loadBackgroundBitmap(prefix);
        loadButtonBitmap(prefix);
        loadCardFaceBitmap(prefix);
        loadCardBackBitmap(prefix);
        loadMsgBitmap(prefix);
        loadBoardBitmap(prefix);
    }

    /**
     * Reload entry points. Each one recomputes the prefix, so a size change reported by main since
     * construction takes effect, and then replaces that group's fields. None of them recycles the
     * objects it replaces, so releasing the old images is left to the matching recycle method.
     */
    public void loadBackground() {
        loadBackgroundBitmap(getPrefix());
    }

    /**
     * Pairs with recycleButton, which covers the same thirteen fields this reload replaces.
     */
    public void loadButton() {
        loadButtonBitmap(getPrefix());
    }

    /**
     * Pairs with recycleFace; all 52 bmpCard slots are replaced on every call.
     */
    public void loadCardFace() {
        loadCardFaceBitmap(getPrefix());
    }

    /**
     * Pairs with recycleBack. If the card-back setting matches none of its sixteen constants,
     * nothing is replaced and bmpCardBack still refers to the object it held before.
     */
    public void loadCardBack() {
        loadCardBackBitmap(getPrefix());
    }

    /**
     * Pairs with recycleMsg. The eight phrase images switch between plain and _lc names when the
     * announce-points setting has changed.
     */
    public void loadMsg() {
        loadMsgBitmap(getPrefix());
    }

    /**
     * recycleBoard releases both board sets, but this reload may refill only one of them, or
     * neither, depending on checkEnabledBoard() and getBoard().
     */
    public void loadBoard() {
        loadBoardBitmap(getPrefix());
    }

    /**
     * Maps main.getSize() to a prefix: SIZE_50 gives "s50_", SIZE_25 gives "s25_", and any other
     * value leaves the switch with the initial "s100_". For example, size SIZE_25 with base name
     * "back03" resolves to drawable "s25_back03".
     */
    public String getPrefix() {
        // This starting value also serves as the result for every size the switch does not name,
        // since the switch has no default case.
        String prefix = PREFIX_100;
        switch (main.getSize()) {
            case BasicCanvas.SIZE_50 :
                prefix = PREFIX_50;
                break;
            case BasicCanvas.SIZE_25 :
                prefix = PREFIX_25;
                break;
        }

        return prefix;
    }

    /**
     * Loads the images that no setting chooses: six standalone cards, eleven in-game buttons,
     * twelve numbered messages, ten message digits, six word images, ten score digits, five score
     * markers and four status icons. Every one uses the given prefix and main's ratios. Within
     * this class only the constructor calls it, and no partial recycle method covers these fields;
     * only recycleAll releases them.
     */
    void loadBitmap(String prefix) {
        // The card images pass a trailing true to BasicBitmap, as the bmpCard faces do. The
        // buttons and messages below use the form without that argument.
        bmpCard1 = new BasicBitmap(main,
                getResId(prefix, "card1"),
                main.getRatioX(), main.getRatioY(), true);
        bmpCard2 = new BasicBitmap(main,
                getResId(prefix, "card2"),
                main.getRatioX(), main.getRatioY(), true);
        bmpCard3 = new BasicBitmap(main,
                getResId(prefix, "card3"),
                main.getRatioX(), main.getRatioY(), true);
        bmpCard5 = new BasicBitmap(main,
                getResId(prefix, "card5"),
                main.getRatioX(), main.getRatioY(), true);
        bmpCard6 = new BasicBitmap(main,
                getResId(prefix, "card6"),
                main.getRatioX(), main.getRatioY(), true);
        bmpCard7 = new BasicBitmap(main,
                getResId(prefix, "card7"),
                main.getRatioX(), main.getRatioY(), true);

        // Each in-game button has one fixed name; for example, "btn_cut" at the 50 size resolves
        // to "s50_btn_cut". The button style and size settings affect only the thirteen menu and
        // replay buttons in loadButtonBitmap.
        bmpBtn1 = new BasicBitmap(main,
                getResId(prefix, "btn1"),
                main.getRatioX(), main.getRatioY());
        bmpBtnCut = new BasicBitmap(main,
                getResId(prefix, "btn_cut"),
                main.getRatioX(), main.getRatioY());
        bmpBtnOK = new BasicBitmap(main,
                getResId(prefix, "btn_ok"),
                main.getRatioX(), main.getRatioY());
        bmpBtnDiscard = new BasicBitmap(main,
                getResId(prefix, "btn_discard"),
                main.getRatioX(), main.getRatioY());
        bmpBtnDone = new BasicBitmap(main,
                getResId(prefix, "btn_done"),
                main.getRatioX(), main.getRatioY());
        bmpBtnGo = new BasicBitmap(main,
                getResId(prefix, "btn_go"),
                main.getRatioX(), main.getRatioY());
        bmpBtnShow = new BasicBitmap(main,
                getResId(prefix, "btn_show"),
                main.getRatioX(), main.getRatioY());
        bmpBtnMug = new BasicBitmap(main,
                getResId(prefix, "btn_mug"),
                main.getRatioX(), main.getRatioY());
        // The plain and _n peg-arrow images are separate resources, and each is loaded into its
        // own field.
        bmpBtnPegArrow = new BasicBitmap(main,
                getResId(prefix, "btn_peg_arrow"),
                main.getRatioX(), main.getRatioY());
        bmpBtnPegArrowN = new BasicBitmap(main,
                getResId(prefix, "btn_peg_arrow_n"),
                main.getRatioX(), main.getRatioY());
        bmpBtnReplay = new BasicBitmap(main,
                getResId(prefix, "btn_replay"),
                main.getRatioX(), main.getRatioY());

        // Twelve images named msg1_1 through msg3_4, in three groups of four. Field bmpMsgXY is
        // loaded from the name "msgX_Y".
        bmpMsg11 = new BasicBitmap(main,
                getResId(prefix, "msg1_1"),
                main.getRatioX(), main.getRatioY());
        bmpMsg12 = new BasicBitmap(main,
                getResId(prefix, "msg1_2"),
                main.getRatioX(), main.getRatioY());
        bmpMsg13 = new BasicBitmap(main,
                getResId(prefix, "msg1_3"),
                main.getRatioX(), main.getRatioY());
        bmpMsg14 = new BasicBitmap(main,
                getResId(prefix, "msg1_4"),
                main.getRatioX(), main.getRatioY());
        bmpMsg21 = new BasicBitmap(main,
                getResId(prefix, "msg2_1"),
                main.getRatioX(), main.getRatioY());
        bmpMsg22 = new BasicBitmap(main,
                getResId(prefix, "msg2_2"),
                main.getRatioX(), main.getRatioY());
        bmpMsg23 = new BasicBitmap(main,
                getResId(prefix, "msg2_3"),
                main.getRatioX(), main.getRatioY());
        bmpMsg24 = new BasicBitmap(main,
                getResId(prefix, "msg2_4"),
                main.getRatioX(), main.getRatioY());
        bmpMsg31 = new BasicBitmap(main,
                getResId(prefix, "msg3_1"),
                main.getRatioX(), main.getRatioY());
        bmpMsg32 = new BasicBitmap(main,
                getResId(prefix, "msg3_2"),
                main.getRatioX(), main.getRatioY());
        bmpMsg33 = new BasicBitmap(main,
                getResId(prefix, "msg3_3"),
                main.getRatioX(), main.getRatioY());
        bmpMsg34 = new BasicBitmap(main,
                getResId(prefix, "msg3_4"),
                main.getRatioX(), main.getRatioY());
        // Slot i gets "msg_" followed by i. The array was created with length 10 at its
        // declaration, so slots 0 to 9 are all in range.
        bmpMsgNum[0] = new BasicBitmap(main,
                getResId(prefix, "msg_0"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[1] = new BasicBitmap(main,
                getResId(prefix, "msg_1"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[2] = new BasicBitmap(main,
                getResId(prefix, "msg_2"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[3] = new BasicBitmap(main,
                getResId(prefix, "msg_3"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[4] = new BasicBitmap(main,
                getResId(prefix, "msg_4"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[5] = new BasicBitmap(main,
                getResId(prefix, "msg_5"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[6] = new BasicBitmap(main,
                getResId(prefix, "msg_6"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[7] = new BasicBitmap(main,
                getResId(prefix, "msg_7"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[8] = new BasicBitmap(main,
                getResId(prefix, "msg_8"),
                main.getRatioX(), main.getRatioY());
        bmpMsgNum[9] = new BasicBitmap(main,
                getResId(prefix, "msg_9"),
                main.getRatioX(), main.getRatioY());
        // Word images for space, for, the, one and go, plus "msg_go_lc". Both go images load here
        // whatever the announce-points setting is.
        bmpMsgSpace = new BasicBitmap(main,
                getResId(prefix, "msg_space"),
                main.getRatioX(), main.getRatioY());
        bmpMsgFor = new BasicBitmap(main,
                getResId(prefix, "msg_for"),
                main.getRatioX(), main.getRatioY());
        bmpMsgThe = new BasicBitmap(main,
                getResId(prefix, "msg_the"),
                main.getRatioX(), main.getRatioY());
        bmpMsgOne = new BasicBitmap(main,
                getResId(prefix, "msg_one"),
                main.getRatioX(), main.getRatioY());
        bmpMsgGo = new BasicBitmap(main,
                getResId(prefix, "msg_go"),
                main.getRatioX(), main.getRatioY());
        bmpMsgGoLC = new BasicBitmap(main,
                getResId(prefix, "msg_go_lc"),
                main.getRatioX(), main.getRatioY());

        // Score digits: slot i is loaded from "score_num" followed by i, all ten with main's
        // ratios.
        bmpScoreNum[0] = new BasicBitmap(main,
                getResId(prefix, "score_num0"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[1] = new BasicBitmap(main,
                getResId(prefix, "score_num1"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[2] = new BasicBitmap(main,
                getResId(prefix, "score_num2"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[3] = new BasicBitmap(main,
                getResId(prefix, "score_num3"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[4] = new BasicBitmap(main,
                getResId(prefix, "score_num4"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[5] = new BasicBitmap(main,
                getResId(prefix, "score_num5"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[6] = new BasicBitmap(main,
                getResId(prefix, "score_num6"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[7] = new BasicBitmap(main,
                getResId(prefix, "score_num7"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[8] = new BasicBitmap(main,
                getResId(prefix, "score_num8"),
                main.getRatioX(), main.getRatioY());
        bmpScoreNum[9] = new BasicBitmap(main,
                getResId(prefix, "score_num9"),
                main.getRatioX(), main.getRatioY());
        // Score markers. The board field reads "score_board2", and the two direction images come
        // from names ending in _s and _n.
        bmpScoreDealer = new BasicBitmap(main,
                getResId(prefix, "score_dealer"),
                main.getRatioX(), main.getRatioY());
        bmpScorePlus = new BasicBitmap(main,
                getResId(prefix, "score_plus"),
                main.getRatioX(), main.getRatioY());
        bmpScoreBoard = new BasicBitmap(main,
                getResId(prefix, "score_board2"),
                main.getRatioX(), main.getRatioY());
        bmpScoreDirectionS = new BasicBitmap(main,
                getResId(prefix, "score_direction_s"),
                main.getRatioX(), main.getRatioY());
        bmpScoreDirectionN = new BasicBitmap(main,
                getResId(prefix, "score_direction_n"),
                main.getRatioX(), main.getRatioY());

        // Four status icons, scaled by the same ratios as the buttons.
        bmpIconDisconnect = new BasicBitmap(main,
                getResId(prefix, "icon_disconnect"),
                main.getRatioX(), main.getRatioY());
        bmpIconWarning = new BasicBitmap(main,
                getResId(prefix, "icon_warning"),
                main.getRatioX(), main.getRatioY());
        bmpIconRematch = new BasicBitmap(main,
                getResId(prefix, "icon_rematch"),
                main.getRatioX(), main.getRatioY());
        bmpIconRematchCancel = new BasicBitmap(main,
                getResId(prefix, "icon_rematch_cancel"),
                main.getRatioX(), main.getRatioY());
    }

    /**
     * Picks the background image from the background setting and sizes it to main's width and
     * height instead of scaling it by the ratios. Only landscape-named resources exist here, so in
     * portrait the requested size is swapped first and the image is rotated afterwards. For
     * example, with main.width 720 and main.height 1280 in portrait, the image is requested at
     * 1280 x 720, a landscape shape, and then passed to rotate(90.0f).
     */
    void loadBackgroundBitmap(String prefix) {
        // Both start at 0, but one of the two orientation branches below overwrites them before
        // they are used.
        int backgroundWidth = 0;
        int backgroundHeight = 0;
        // In portrait the landscape image is loaded with swapped sides and rotated afterwards
        if (main.getOrientation() == BasicCanvas.ORIENTATION_PORTRAIT) {
            backgroundWidth = main.height;
            backgroundHeight = main.width;
        } else {
            // Landscape, and any orientation value other than portrait, uses main's width and
            // height unchanged.
            backgroundWidth = main.width;
            backgroundHeight = main.height;
        }

        // Each branch calls getBackgroundColor() again. The five exact matches select
        // background01_landscape to background05_landscape, each sized to the computed width and
        // height.
        if(main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE1) {
            bmpBackground = new BasicBitmap(main,
                    getResId(prefix, "background01_landscape"),
                    backgroundWidth, backgroundHeight);
        }else if(main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE2) {
            bmpBackground = new BasicBitmap(main,
                    getResId(prefix, "background02_landscape"),
                    backgroundWidth, backgroundHeight);
        }else if(main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE3) {
            bmpBackground = new BasicBitmap(main,
                    getResId(prefix, "background03_landscape"),
                    backgroundWidth, backgroundHeight);
        }else if(main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE4) {
            bmpBackground = new BasicBitmap(main,
                    getResId(prefix, "background04_landscape"),
                    backgroundWidth, backgroundHeight);
        }else if(main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE5) {
            bmpBackground = new BasicBitmap(main,
                    getResId(prefix, "background05_landscape"),
                    backgroundWidth, backgroundHeight);
        }else if(main.settings.getBackgroundColor() >= GameSettings.BACKGROUND_IMAGE1) {
            bmpBackground = new BasicBitmap(main,
                    getResId(prefix, "background01_landscape"),
                    backgroundWidth, backgroundHeight);
        } else {
            // Only values below BACKGROUND_IMAGE1 that matched nothing reach this branch. The
            // rotate step below and recycleBackground both skip a null field.
            bmpBackground = null;
        }

        // The null check is needed because the branch above can leave no image. Rotation applies
        // only in portrait, after the bitmap has been created at the swapped size.
        if(bmpBackground != null && main.getOrientation() == BasicCanvas.ORIENTATION_PORTRAIT) {
            bmpBackground.rotate(90.0f);
        }
    }

    /**
     * Chooses one of four name families from two settings. Style BUTTON_IMAGE2 adds "2_" and size
     * BUTTON_SIZE_LARGE adds "l_", in that order after "btn_". For example, style 2 with large
     * size loads "btn_2_l_quit", any other style with large size loads "btn_l_quit", and neither
     * loads "btn_quit". Every branch assigns the same thirteen fields, so none keeps an image from
     * an earlier style.
     */
    void loadButtonBitmap(String prefix) {
        if(main.settings.getButtonImage() == GameSettings.BUTTON_IMAGE2) {
            // In either style, any size value other than BUTTON_SIZE_LARGE uses the names without
            // l_.
            if(main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
                bmpBtnNewgame = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_newgame"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_opponents"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_options"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_quit"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_online"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_rules"),
                        main.getRatioX(), main.getRatioY());
                // The replay controls follow the same naming as the menu buttons. Stop, back and
                // next each load an enabled image and a _disable image.
                bmpBtnReplayPlay = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_play"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_stop"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_stop_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_back"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_back_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_next"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_2_l_replay_next_disable"),
                        main.getRatioX(), main.getRatioY());
            } else {
                // Style 2 at normal size: names start with btn_2_ and have no l_, for example
                // "btn_2_replay_back_disable".
                bmpBtnNewgame = new BasicBitmap(main,
                        getResId(prefix, "btn_2_newgame"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main,
                        getResId(prefix, "btn_2_opponents"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main,
                        getResId(prefix, "btn_2_options"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main,
                        getResId(prefix, "btn_2_quit"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main,
                        getResId(prefix, "btn_2_online"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main,
                        getResId(prefix, "btn_2_rules"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_play"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_stop"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_stop_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_back"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_back_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_next"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_2_replay_next_disable"),
                        main.getRatioX(), main.getRatioY());
            }
        } else {
            // Any style other than BUTTON_IMAGE2 at large size: names start with btn_l_, for
            // example "btn_l_online".
            if(main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
                bmpBtnNewgame = new BasicBitmap(main,
                        getResId(prefix, "btn_l_newgame"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main,
                        getResId(prefix, "btn_l_opponents"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main,
                        getResId(prefix, "btn_l_options"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main,
                        getResId(prefix, "btn_l_quit"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main,
                        getResId(prefix, "btn_l_online"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main,
                        getResId(prefix, "btn_l_rules"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_play"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_stop"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_stop_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_back"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_back_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_next"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_l_replay_next_disable"),
                        main.getRatioX(), main.getRatioY());
            } else {
                // The plain btn_ family. This is also the result for any style other than
                // BUTTON_IMAGE2 combined with any size other than BUTTON_SIZE_LARGE.
                bmpBtnNewgame = new BasicBitmap(main,
                        getResId(prefix, "btn_newgame"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main,
                        getResId(prefix, "btn_opponents"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main,
                        getResId(prefix, "btn_options"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main,
                        getResId(prefix, "btn_quit"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main,
                        getResId(prefix, "btn_online"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main,
                        getResId(prefix, "btn_rules"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_play"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_stop"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_stop_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_back"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_back_disable"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_next"),
                        main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main,
                        getResId(prefix, "btn_replay_next_disable"),
                        main.getRatioX(), main.getRatioY());
            }
        }
    }

    /**
     * Fills all 52 bmpCard slots from one of four naming schemes chosen by the card-face setting.
     * Set 2 uses card2_NNx, set 3 uses card3_NNx and set 4 uses card_p_NNx, all with two-digit
     * numbers; the default branch uses unpadded numbers, cardNx. For example, row 3 column 10
     * loads "card2_11c", "card3_11c", "card_p_11c" or "card11c".
     */
    void loadCardFaceBitmap(String prefix) {
        // For CARD_FACE_IMAGE2, rows are filled in the order s, h, d, c, and columns 0 to 12 hold
        // numbers 01 to 13.
        if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE2) {
            bmpCard[0][0] = new BasicBitmap(main,
                    getResId(prefix, "card2_01s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main,
                    getResId(prefix, "card2_02s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main,
                    getResId(prefix, "card2_03s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main,
                    getResId(prefix, "card2_04s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main,
                    getResId(prefix, "card2_05s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main,
                    getResId(prefix, "card2_06s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main,
                    getResId(prefix, "card2_07s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main,
                    getResId(prefix, "card2_08s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main,
                    getResId(prefix, "card2_09s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main,
                    getResId(prefix, "card2_10s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main,
                    getResId(prefix, "card2_11s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main,
                    getResId(prefix, "card2_12s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main,
                    getResId(prefix, "card2_13s"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 1 takes the h images; for example, column 12 is "card2_13h".
            bmpCard[1][0] = new BasicBitmap(main,
                    getResId(prefix, "card2_01h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main,
                    getResId(prefix, "card2_02h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main,
                    getResId(prefix, "card2_03h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main,
                    getResId(prefix, "card2_04h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main,
                    getResId(prefix, "card2_05h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main,
                    getResId(prefix, "card2_06h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main,
                    getResId(prefix, "card2_07h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main,
                    getResId(prefix, "card2_08h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main,
                    getResId(prefix, "card2_09h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main,
                    getResId(prefix, "card2_10h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main,
                    getResId(prefix, "card2_11h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main,
                    getResId(prefix, "card2_12h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main,
                    getResId(prefix, "card2_13h"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 2 takes the d images; column 9 is "card2_10d", which shows the two-digit
            // numbering past nine.
            bmpCard[2][0] = new BasicBitmap(main,
                    getResId(prefix, "card2_01d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main,
                    getResId(prefix, "card2_02d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main,
                    getResId(prefix, "card2_03d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main,
                    getResId(prefix, "card2_04d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main,
                    getResId(prefix, "card2_05d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main,
                    getResId(prefix, "card2_06d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main,
                    getResId(prefix, "card2_07d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main,
                    getResId(prefix, "card2_08d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main,
                    getResId(prefix, "card2_09d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main,
                    getResId(prefix, "card2_10d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main,
                    getResId(prefix, "card2_11d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main,
                    getResId(prefix, "card2_12d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main,
                    getResId(prefix, "card2_13d"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 3 takes the c images, which completes the 4 x 13 grid for this set.
            bmpCard[3][0] = new BasicBitmap(main,
                    getResId(prefix, "card2_01c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main,
                    getResId(prefix, "card2_02c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main,
                    getResId(prefix, "card2_03c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main,
                    getResId(prefix, "card2_04c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main,
                    getResId(prefix, "card2_05c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main,
                    getResId(prefix, "card2_06c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main,
                    getResId(prefix, "card2_07c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main,
                    getResId(prefix, "card2_08c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main,
                    getResId(prefix, "card2_09c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main,
                    getResId(prefix, "card2_10c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main,
                    getResId(prefix, "card2_11c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main,
                    getResId(prefix, "card2_12c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main,
                    getResId(prefix, "card2_13c"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE3) {
            // For CARD_FACE_IMAGE3 the layout is the same as set 2 with the card3_ prefix, so
            // bmpCard[0][0] comes from "card3_01s".
            bmpCard[0][0] = new BasicBitmap(main,
                    getResId(prefix, "card3_01s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main,
                    getResId(prefix, "card3_02s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main,
                    getResId(prefix, "card3_03s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main,
                    getResId(prefix, "card3_04s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main,
                    getResId(prefix, "card3_05s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main,
                    getResId(prefix, "card3_06s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main,
                    getResId(prefix, "card3_07s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main,
                    getResId(prefix, "card3_08s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main,
                    getResId(prefix, "card3_09s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main,
                    getResId(prefix, "card3_10s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main,
                    getResId(prefix, "card3_11s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main,
                    getResId(prefix, "card3_12s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main,
                    getResId(prefix, "card3_13s"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 1 of set 3: "card3_01h" to "card3_13h".
            bmpCard[1][0] = new BasicBitmap(main,
                    getResId(prefix, "card3_01h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main,
                    getResId(prefix, "card3_02h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main,
                    getResId(prefix, "card3_03h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main,
                    getResId(prefix, "card3_04h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main,
                    getResId(prefix, "card3_05h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main,
                    getResId(prefix, "card3_06h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main,
                    getResId(prefix, "card3_07h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main,
                    getResId(prefix, "card3_08h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main,
                    getResId(prefix, "card3_09h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main,
                    getResId(prefix, "card3_10h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main,
                    getResId(prefix, "card3_11h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main,
                    getResId(prefix, "card3_12h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main,
                    getResId(prefix, "card3_13h"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 2 of set 3: the d images, with column j loading number j + 1.
            bmpCard[2][0] = new BasicBitmap(main,
                    getResId(prefix, "card3_01d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main,
                    getResId(prefix, "card3_02d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main,
                    getResId(prefix, "card3_03d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main,
                    getResId(prefix, "card3_04d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main,
                    getResId(prefix, "card3_05d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main,
                    getResId(prefix, "card3_06d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main,
                    getResId(prefix, "card3_07d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main,
                    getResId(prefix, "card3_08d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main,
                    getResId(prefix, "card3_09d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main,
                    getResId(prefix, "card3_10d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main,
                    getResId(prefix, "card3_11d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main,
                    getResId(prefix, "card3_12d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main,
                    getResId(prefix, "card3_13d"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 3 of set 3 ends with bmpCard[3][12] from "card3_13c".
            bmpCard[3][0] = new BasicBitmap(main,
                    getResId(prefix, "card3_01c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main,
                    getResId(prefix, "card3_02c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main,
                    getResId(prefix, "card3_03c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main,
                    getResId(prefix, "card3_04c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main,
                    getResId(prefix, "card3_05c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main,
                    getResId(prefix, "card3_06c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main,
                    getResId(prefix, "card3_07c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main,
                    getResId(prefix, "card3_08c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main,
                    getResId(prefix, "card3_09c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main,
                    getResId(prefix, "card3_10c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main,
                    getResId(prefix, "card3_11c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main,
                    getResId(prefix, "card3_12c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main,
                    getResId(prefix, "card3_13c"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE4) {
            // For CARD_FACE_IMAGE4 the card_p_ names are used, still zero-padded to two digits,
            // for example "card_p_05s" for column 4.
            bmpCard[0][0] = new BasicBitmap(main,
                    getResId(prefix, "card_p_01s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main,
                    getResId(prefix, "card_p_02s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main,
                    getResId(prefix, "card_p_03s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main,
                    getResId(prefix, "card_p_04s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main,
                    getResId(prefix, "card_p_05s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main,
                    getResId(prefix, "card_p_06s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main,
                    getResId(prefix, "card_p_07s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main,
                    getResId(prefix, "card_p_08s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main,
                    getResId(prefix, "card_p_09s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main,
                    getResId(prefix, "card_p_10s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main,
                    getResId(prefix, "card_p_11s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main,
                    getResId(prefix, "card_p_12s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main,
                    getResId(prefix, "card_p_13s"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 1 of the card_p_ set: the h images.
            bmpCard[1][0] = new BasicBitmap(main,
                    getResId(prefix, "card_p_01h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main,
                    getResId(prefix, "card_p_02h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main,
                    getResId(prefix, "card_p_03h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main,
                    getResId(prefix, "card_p_04h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main,
                    getResId(prefix, "card_p_05h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main,
                    getResId(prefix, "card_p_06h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main,
                    getResId(prefix, "card_p_07h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main,
                    getResId(prefix, "card_p_08h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main,
                    getResId(prefix, "card_p_09h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main,
                    getResId(prefix, "card_p_10h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main,
                    getResId(prefix, "card_p_11h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main,
                    getResId(prefix, "card_p_12h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main,
                    getResId(prefix, "card_p_13h"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 2 of the card_p_ set: the d images.
            bmpCard[2][0] = new BasicBitmap(main,
                    getResId(prefix, "card_p_01d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main,
                    getResId(prefix, "card_p_02d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main,
                    getResId(prefix, "card_p_03d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main,
                    getResId(prefix, "card_p_04d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main,
                    getResId(prefix, "card_p_05d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main,
                    getResId(prefix, "card_p_06d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main,
                    getResId(prefix, "card_p_07d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main,
                    getResId(prefix, "card_p_08d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main,
                    getResId(prefix, "card_p_09d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main,
                    getResId(prefix, "card_p_10d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main,
                    getResId(prefix, "card_p_11d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main,
                    getResId(prefix, "card_p_12d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main,
                    getResId(prefix, "card_p_13d"),
                    main.getRatioX(), main.getRatioY(), true);

            // Row 3 of the card_p_ set: the c images.
            bmpCard[3][0] = new BasicBitmap(main,
                    getResId(prefix, "card_p_01c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main,
                    getResId(prefix, "card_p_02c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main,
                    getResId(prefix, "card_p_03c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main,
                    getResId(prefix, "card_p_04c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main,
                    getResId(prefix, "card_p_05c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main,
                    getResId(prefix, "card_p_06c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main,
                    getResId(prefix, "card_p_07c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main,
                    getResId(prefix, "card_p_08c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main,
                    getResId(prefix, "card_p_09c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main,
                    getResId(prefix, "card_p_10c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main,
                    getResId(prefix, "card_p_11c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main,
                    getResId(prefix, "card_p_12c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main,
                    getResId(prefix, "card_p_13c"),
                    main.getRatioX(), main.getRatioY(), true);
        } else {
            // Every card-face value other than the three constants above lands here and uses
            // unpadded names such as "card1s" and "card13c". "card2s" here is a face in the grid,
            // a different resource from the standalone "card2" loaded into bmpCard2.
            bmpCard[0][0] = new BasicBitmap(main,
                    getResId(prefix, "card1s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main,
                    getResId(prefix, "card2s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main,
                    getResId(prefix, "card3s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main,
                    getResId(prefix, "card4s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main,
                    getResId(prefix, "card5s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main,
                    getResId(prefix, "card6s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main,
                    getResId(prefix, "card7s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main,
                    getResId(prefix, "card8s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main,
                    getResId(prefix, "card9s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main,
                    getResId(prefix, "card10s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main,
                    getResId(prefix, "card11s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main,
                    getResId(prefix, "card12s"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main,
                    getResId(prefix, "card13s"),
                    main.getRatioX(), main.getRatioY(), true);

            // Default set, row 1: "card1h" to "card13h".
            bmpCard[1][0] = new BasicBitmap(main,
                    getResId(prefix, "card1h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main,
                    getResId(prefix, "card2h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main,
                    getResId(prefix, "card3h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main,
                    getResId(prefix, "card4h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main,
                    getResId(prefix, "card5h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main,
                    getResId(prefix, "card6h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main,
                    getResId(prefix, "card7h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main,
                    getResId(prefix, "card8h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main,
                    getResId(prefix, "card9h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main,
                    getResId(prefix, "card10h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main,
                    getResId(prefix, "card11h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main,
                    getResId(prefix, "card12h"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main,
                    getResId(prefix, "card13h"),
                    main.getRatioX(), main.getRatioY(), true);

            // Default set, row 2: the d images, for example "card10d" at column 9.
            bmpCard[2][0] = new BasicBitmap(main,
                    getResId(prefix, "card1d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main,
                    getResId(prefix, "card2d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main,
                    getResId(prefix, "card3d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main,
                    getResId(prefix, "card4d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main,
                    getResId(prefix, "card5d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main,
                    getResId(prefix, "card6d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main,
                    getResId(prefix, "card7d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main,
                    getResId(prefix, "card8d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main,
                    getResId(prefix, "card9d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main,
                    getResId(prefix, "card10d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main,
                    getResId(prefix, "card11d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main,
                    getResId(prefix, "card12d"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main,
                    getResId(prefix, "card13d"),
                    main.getRatioX(), main.getRatioY(), true);

            // Default set, row 3: the c images.
            bmpCard[3][0] = new BasicBitmap(main,
                    getResId(prefix, "card1c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main,
                    getResId(prefix, "card2c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main,
                    getResId(prefix, "card3c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main,
                    getResId(prefix, "card4c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main,
                    getResId(prefix, "card5c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main,
                    getResId(prefix, "card6c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main,
                    getResId(prefix, "card7c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main,
                    getResId(prefix, "card8c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main,
                    getResId(prefix, "card9c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main,
                    getResId(prefix, "card10c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main,
                    getResId(prefix, "card11c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main,
                    getResId(prefix, "card12c"),
                    main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main,
                    getResId(prefix, "card13c"),
                    main.getRatioX(), main.getRatioY(), true);
        }
    }

    /**
     * Maps each of the sixteen card-back constants to back01 through back16, using main's ratios
     * and the same trailing true as the faces. There is no final else: a value matching none of
     * the sixteen assigns nothing, so bmpCardBack keeps its old object, or null on first
     * construction.
     */
    void loadCardBackBitmap(String prefix) {
        if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE1) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back01"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE2) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back02"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE3) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back03"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE4) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back04"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE5) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back05"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE6) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back06"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE7) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back07"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE8) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back08"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE9) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back09"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE10) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back10"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE11) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back11"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE12) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back12"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE13) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back13"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE14) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back14"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE15) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back15"),
                    main.getRatioX(), main.getRatioY(), true);
        } else if(main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE16) {
            bmpCardBack = new BasicBitmap(main,
                    getResId(prefix, "back16"),
                    main.getRatioX(), main.getRatioY(), true);
        }
    }

    /**
     * Picks plain or _lc names for the eight scoring phrases from getAnnouncePoints(). The
     * condition is negated, so false loads "msg_fifteen" and true loads "msg_fifteen_lc". Both
     * branches assign the same eight fields with main's ratios.
     */
    void loadMsgBitmap(String prefix) {
        if(!main.settings.getAnnouncePoints()) {
            bmpMsgDoublePairRoyal = new BasicBitmap(main,
                    getResId(prefix, "msg_double_pair_royal"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgFifteen = new BasicBitmap(main,
                    getResId(prefix, "msg_fifteen"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgFlush = new BasicBitmap(main,
                    getResId(prefix, "msg_flush"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgHisHeels = new BasicBitmap(main,
                    getResId(prefix, "msg_his_heels"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgHisNobs = new BasicBitmap(main,
                    getResId(prefix, "msg_his_nobs"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgPair = new BasicBitmap(main,
                    getResId(prefix, "msg_pair"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgPairRoyal = new BasicBitmap(main,
                    getResId(prefix, "msg_pair_royal"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgRun = new BasicBitmap(main,
                    getResId(prefix, "msg_run"),
                    main.getRatioX(), main.getRatioY());
        } else {
            // With announce-points on, the same field list is used with the _lc suffix; for
            // example, bmpMsgHisNobs comes from "msg_his_nobs_lc".
            bmpMsgDoublePairRoyal = new BasicBitmap(main,
                    getResId(prefix, "msg_double_pair_royal_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgFifteen = new BasicBitmap(main,
                    getResId(prefix, "msg_fifteen_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgFlush = new BasicBitmap(main,
                    getResId(prefix, "msg_flush_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgHisHeels = new BasicBitmap(main,
                    getResId(prefix, "msg_his_heels_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgHisNobs = new BasicBitmap(main,
                    getResId(prefix, "msg_his_nobs_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgPair = new BasicBitmap(main,
                    getResId(prefix, "msg_pair_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgPairRoyal = new BasicBitmap(main,
                    getResId(prefix, "msg_pair_royal_lc"),
                    main.getRatioX(), main.getRatioY());

            bmpMsgRun = new BasicBitmap(main,
                    getResId(prefix, "msg_run_lc"),
                    main.getRatioX(), main.getRatioY());
        }
    }

    /**
     * Either board set may be skipped. The 60-hole set loads only when checkEnabledBoard() is
     * true, and the 120-hole set only when getBoard() returns 1; both can load in the same call. A
     * skipped set keeps whatever its fields already held. That is null on first construction,
     * otherwise the previous objects, including ones already passed to recycleBoard().
     */
    void loadBoardBitmap(String prefix) {
        // Declared without initial values. Each branch computes them from its own hole image
        // before creating the matching board image, and the 120-hole section recomputes them
        // instead of reusing the 60-hole values.
        int boardWidth;
        int boardHeight;

        // 60-hole set. The hole image has to load first, because its scaled width and height set
        // the board image's size.
        if(main.settings.checkEnabledBoard()) {
            if (main.getOrientation() == BasicCanvas.ORIENTATION_LANDSCAPE) {
                // Hole and line images pass false, false as the extra BasicBitmap arguments and
                // pegs pass true, false. The board image itself gets boardWidth and boardHeight in
                // place of the ratios.
                bmpBoard60Hole = new BasicBitmap(main,
                        getResId(prefix, "board_l60_hole"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                // board image is scaled to the size of 7 x 40 holes
                boardWidth = getBoardSize(7, bmpBoard60Hole.getWidth());
                // For example, if the scaled hole image is 18 by 11, the 60-hole board image is
                // requested at 7 * 18 = 126 by 40 * 11 = 440.
                boardHeight = getBoardSize(40, bmpBoard60Hole.getHeight());

                bmpBoard60Peg1 = new BasicBitmap(main,
                        getResId(prefix, "board_l60_peg1"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                bmpBoard60Peg2 = new BasicBitmap(main,
                        getResId(prefix, "board_l60_peg2"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                // Board color picks _01, _02 or _03, and any other value falls back to _01, so
                // this section assigns bmpBoard60 on every path.
                if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE1) {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_l60_01"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE2) {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_l60_02"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE3) {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_l60_03"),
                            boardWidth, boardHeight);
                } else {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_l60_01"),
                            boardWidth, boardHeight);
                }
            } else {
                // Any orientation other than landscape uses the board_p60_ names. The 7 by 40 hole
                // multiple is the same as in landscape; only the resource names differ.
                bmpBoard60Hole = new BasicBitmap(main,
                        getResId(prefix, "board_p60_hole"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                // Sized from the portrait hole image, so the portrait board follows that image's
                // own dimensions.
                boardWidth = getBoardSize(7, bmpBoard60Hole.getWidth());
                boardHeight = getBoardSize(40, bmpBoard60Hole.getHeight());

                bmpBoard60Peg1 = new BasicBitmap(main,
                        getResId(prefix, "board_p60_peg1"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                bmpBoard60Peg2 = new BasicBitmap(main,
                        getResId(prefix, "board_p60_peg2"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE1) {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_p60_01"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE2) {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_p60_02"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE3) {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_p60_03"),
                            boardWidth, boardHeight);
                } else {
                    bmpBoard60 = new BasicBitmap(main,
                            getResId(prefix, "board_p60_01"),
                            boardWidth, boardHeight);
                }
            }
        }

        // 120-hole set, loaded only for BOARD_60_120. The steps match the 60-hole set, plus ten
        // line images, and the board is sized from this set's own hole image.
        if(main.settings.getBoard() == GameSettings.BOARD_60_120) {
            if(main.getOrientation() == BasicCanvas.ORIENTATION_LANDSCAPE) {
                bmpBoard120Hole = new BasicBitmap(main,
                        getResId(prefix, "board_l120_hole"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                // board image is scaled to the size of 10 x 57 holes
                boardWidth = getBoardSize(10, bmpBoard120Hole.getWidth());
                // For example, a scaled hole image of 18 by 11 gives a 120-hole board of 10 * 18 =
                // 180 by 57 * 11 = 627.
                boardHeight = getBoardSize(57, bmpBoard120Hole.getHeight());

                bmpBoard120Peg1 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_peg1"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                bmpBoard120Peg2 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_peg2"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                // The line images line1_1 to line1_5 and line2_1 to line2_5 are each loaded once
                // per call into their own field and scaled by main's ratios, not by the board
                // size.
                bmpBoard120Line11 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line1_1"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line12 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line1_2"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line13 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line1_3"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line14 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line1_4"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line15 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line1_5"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line21 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line2_1"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line22 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line2_2"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line23 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line2_3"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line24 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line2_4"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line25 = new BasicBitmap(main,
                        getResId(prefix, "board_l120_line2_5"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                // Color selection works as for the 60-hole board: _01, _02 or _03, with any other
                // value falling back to _01.
                if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE1) {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_l120_01"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE2) {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_l120_02"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE3) {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_l120_03"),
                            boardWidth, boardHeight);
                } else {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_l120_01"),
                            boardWidth, boardHeight);
                }
            } else {
                // Portrait counterpart using the board_p120_ names; it applies the same 10 by 57
                // multiple and loads the same ten line fields.
                bmpBoard120Hole = new BasicBitmap(main,
                        getResId(prefix, "board_p120_hole"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                boardWidth = getBoardSize(10, bmpBoard120Hole.getWidth());
                boardHeight = getBoardSize(57, bmpBoard120Hole.getHeight());

                bmpBoard120Peg1 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_peg1"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                bmpBoard120Peg2 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_peg2"),
                        main.getRatioX(), main.getRatioY(),
                        true, false);

                bmpBoard120Line11 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line1_1"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line12 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line1_2"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line13 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line1_3"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line14 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line1_4"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line15 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line1_5"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line21 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line2_1"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line22 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line2_2"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line23 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line2_3"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line24 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line2_4"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                bmpBoard120Line25 = new BasicBitmap(main,
                        getResId(prefix, "board_p120_line2_5"),
                        main.getRatioX(), main.getRatioY(),
                        false, false);

                // Portrait board color uses the same three-way choice with an _01 fallback.
                if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE1) {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_p120_01"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE2) {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_p120_02"),
                            boardWidth, boardHeight);
                } else if (main.settings.getBoardColor() == GameSettings.BOARD_IMAGE3) {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_p120_03"),
                            boardWidth, boardHeight);
                } else {
                    bmpBoard120 = new BasicBitmap(main,
                            getResId(prefix, "board_p120_01"),
                            boardWidth, boardHeight);
                }
            }
        }
    }

    /**
     * Releases the current background if there is one. The field is not cleared, so it still
     * refers to the recycled object until loadBackgroundBitmap runs again.
     */
    public void recycleBackground() {
        if(bmpBackground != null) {
            bmpBackground.recycle();
        }
    }

    /**
     * Releases the thirteen setting-dependent menu and replay buttons that loadButtonBitmap
     * replaces. The eleven fixed in-game buttons from loadBitmap are not touched here.
     */
    public void recycleButton() {
        if(bmpBtnNewgame != null) {
            bmpBtnNewgame.recycle();
        }
        if(bmpBtnOpponents != null) {
            bmpBtnOpponents.recycle();
        }
        if(bmpBtnOptions != null) {
            bmpBtnOptions.recycle();
        }
        if(bmpBtnQuit != null) {
            bmpBtnQuit.recycle();
        }
        if(bmpBtnOnline != null) {
            bmpBtnOnline.recycle();
        }
        if(bmpBtnRules != null) {
            bmpBtnRules.recycle();
        }
        if(bmpBtnReplayPlay != null) {
            bmpBtnReplayPlay.recycle();
        }
        if(bmpBtnReplayStop != null) {
            bmpBtnReplayStop.recycle();
        }
        if(bmpBtnReplayStopDisable != null) {
            bmpBtnReplayStopDisable.recycle();
        }
        if(bmpBtnReplayBack != null) {
            bmpBtnReplayBack.recycle();
        }
        if(bmpBtnReplayBackDisable != null) {
            bmpBtnReplayBackDisable.recycle();
        }
        if(bmpBtnReplayNext != null) {
            bmpBtnReplayNext.recycle();
        }
        if(bmpBtnReplayNextDisable != null) {
            bmpBtnReplayNextDisable.recycle();
        }
    }

    /**
     * Walks the 4 x 13 bmpCard grid with literal bounds that match the array's declared size. The
     * slots still hold the recycled faces until loadCardFaceBitmap refills all 52.
     */
    public void recycleFace() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                if(bmpCard[i][j] != null) {
                    bmpCard[i][j].recycle();
                }
            }
        }
    }

    /**
     * Releases only bmpCardBack; the field keeps the reference afterwards.
     */
    public void recycleBack() {
        if(bmpCardBack != null) {
            bmpCardBack.recycle();
        }
    }

    /**
     * Releases the eight phrase images that loadMsgBitmap assigns. The fixed message, word and
     * digit images are released only by recycleAll.
     */
    public void recycleMsg() {
        if(bmpMsgDoublePairRoyal != null) {
            bmpMsgDoublePairRoyal.recycle();
        }
        if(bmpMsgFifteen != null) {
            bmpMsgFifteen.recycle();
        }
        if(bmpMsgFlush != null) {
            bmpMsgFlush.recycle();
        }
        if(bmpMsgHisHeels != null) {
            bmpMsgHisHeels.recycle();
        }
        if(bmpMsgHisNobs != null) {
            bmpMsgHisNobs.recycle();
        }
        if(bmpMsgPair != null) {
            bmpMsgPair.recycle();
        }
        if(bmpMsgPairRoyal != null) {
            bmpMsgPairRoyal.recycle();
        }
        if(bmpMsgRun != null) {
            bmpMsgRun.recycle();
        }
    }

    /**
     * Checks all eighteen board fields one by one because the two board sets are loaded
     * independently. A set that was never enabled is still null, and its fields are skipped.
     */
    public void recycleBoard() {
        if(bmpBoard60 != null) {
            bmpBoard60.recycle();
        }

        if(bmpBoard60Hole != null) {
            bmpBoard60Hole.recycle();
        }

        if(bmpBoard60Peg1 != null) {
            bmpBoard60Peg1.recycle();
        }

        if(bmpBoard60Peg2 != null) {
            bmpBoard60Peg2.recycle();
        }

        if(bmpBoard120 != null) {
            bmpBoard120.recycle();
        }

        if(bmpBoard120Hole != null) {
            bmpBoard120Hole.recycle();
        }

        if(bmpBoard120Peg1 != null) {
            bmpBoard120Peg1.recycle();
        }

        if(bmpBoard120Peg2 != null) {
            bmpBoard120Peg2.recycle();
        }

        if(bmpBoard120Line11 != null) {
            bmpBoard120Line11.recycle();
        }

        if(bmpBoard120Line12 != null) {
            bmpBoard120Line12.recycle();
        }

        if(bmpBoard120Line13 != null) {
            bmpBoard120Line13.recycle();
        }

        if(bmpBoard120Line14 != null) {
            bmpBoard120Line14.recycle();
        }

        if(bmpBoard120Line15 != null) {
            bmpBoard120Line15.recycle();
        }

        if(bmpBoard120Line21 != null) {
            bmpBoard120Line21.recycle();
        }

        if(bmpBoard120Line22 != null) {
            bmpBoard120Line22.recycle();
        }

        if(bmpBoard120Line23 != null) {
            bmpBoard120Line23.recycle();
        }

        if(bmpBoard120Line24 != null) {
            bmpBoard120Line24.recycle();
        }

        if(bmpBoard120Line25 != null) {
            bmpBoard120Line25.recycle();
        }
    }

    /**
     * Releases every BasicBitmap field this class holds. It repeats the background, button, face
     * and back releases inline, adds the groups that only loadBitmap fills, and ends by calling
     * recycleMsg and recycleBoard for the phrase and board images.
     */
    public void recycleAll() {
        if(bmpBackground != null) {
            bmpBackground.recycle();
        }

        if(bmpBtnNewgame != null) {
            bmpBtnNewgame.recycle();
        }
        if(bmpBtnOpponents != null) {
            bmpBtnOpponents.recycle();
        }
        if(bmpBtnOptions != null) {
            bmpBtnOptions.recycle();
        }
        if(bmpBtnQuit != null) {
            bmpBtnQuit.recycle();
        }
        if(bmpBtnOnline != null) {
            bmpBtnOnline.recycle();
        }
        if(bmpBtnRules != null) {
            bmpBtnRules.recycle();
        }
        if(bmpBtnReplayPlay != null) {
            bmpBtnReplayPlay.recycle();
        }
        if(bmpBtnReplayStop != null) {
            bmpBtnReplayStop.recycle();
        }
        if(bmpBtnReplayStopDisable != null) {
            bmpBtnReplayStopDisable.recycle();
        }
        if(bmpBtnReplayBack != null) {
            bmpBtnReplayBack.recycle();
        }
        if(bmpBtnReplayBackDisable != null) {
            bmpBtnReplayBackDisable.recycle();
        }
        if(bmpBtnReplayNext != null) {
            bmpBtnReplayNext.recycle();
        }
        if(bmpBtnReplayNextDisable != null) {
            bmpBtnReplayNextDisable.recycle();
        }

        // Same traversal as recycleFace, but bounded by the array lengths, which are 4 and 13 as
        // declared.
        for (int i = 0; i < bmpCard.length; i++) {
            for (int j = 0; j < bmpCard[i].length; j++) {
                if(bmpCard[i][j] != null) {
                    bmpCard[i][j].recycle();
                }
            }
        }

        // The fixed images from loadBitmap start here; none of the partial recycle methods
        // releases them.
        if(bmpCard1 != null) {
            bmpCard1.recycle();
        }
        if(bmpCard2 != null) {
            bmpCard2.recycle();
        }
        if(bmpCard3 != null) {
            bmpCard3.recycle();
        }
        if(bmpCard5 != null) {
            bmpCard5.recycle();
        }
        if(bmpCard6 != null) {
            bmpCard6.recycle();
        }
        if(bmpCard7 != null) {
            bmpCard7.recycle();
        }

        if(bmpCardBack != null) {
            bmpCardBack.recycle();
        }

        if(bmpBtn1 != null) {
            bmpBtn1.recycle();
        }
        if(bmpBtnCut != null) {
            bmpBtnCut.recycle();
        }
        if(bmpBtnOK != null) {
            bmpBtnOK.recycle();
        }
        if(bmpBtnDiscard != null) {
            bmpBtnDiscard.recycle();
        }
        if(bmpBtnDone != null) {
            bmpBtnDone.recycle();
        }
        if(bmpBtnGo != null) {
            bmpBtnGo.recycle();
        }
        if(bmpBtnShow != null) {
            bmpBtnShow.recycle();
        }
        if(bmpBtnMug != null) {
            bmpBtnMug.recycle();
        }
        if(bmpBtnPegArrow != null) {
            bmpBtnPegArrow.recycle();
        }
        if(bmpBtnPegArrowN != null) {
            bmpBtnPegArrowN.recycle();
        }
        if(bmpBtnReplay != null) {
            bmpBtnReplay.recycle();
        }

        if(bmpMsg11 != null) {
            bmpMsg11.recycle();
        }
        if(bmpMsg12 != null) {
            bmpMsg12.recycle();
        }
        if(bmpMsg13 != null) {
            bmpMsg13.recycle();
        }
        if(bmpMsg14 != null) {
            bmpMsg14.recycle();
        }
        if(bmpMsg21 != null) {
            bmpMsg21.recycle();
        }
        if(bmpMsg22 != null) {
            bmpMsg22.recycle();
        }
        if(bmpMsg23 != null) {
            bmpMsg23.recycle();
        }
        if(bmpMsg24 != null) {
            bmpMsg24.recycle();
        }
        if(bmpMsg31 != null) {
            bmpMsg31.recycle();
        }
        if(bmpMsg32 != null) {
            bmpMsg32.recycle();
        }
        if(bmpMsg33 != null) {
            bmpMsg33.recycle();
        }
        if(bmpMsg34 != null) {
            bmpMsg34.recycle();
        }

        // Loops over all ten digit slots using the array length.
        for (int i = 0; i < bmpMsgNum.length; i++) {
            if(bmpMsgNum[i] != null) {
                bmpMsgNum[i].recycle();
            }
        }
        if(bmpMsgSpace != null) {
            bmpMsgSpace.recycle();
        }
        if(bmpMsgFor != null) {
            bmpMsgFor.recycle();
        }
        if(bmpMsgThe != null) {
            bmpMsgThe.recycle();
        }
        if(bmpMsgOne != null) {
            bmpMsgOne.recycle();
        }
        if(bmpMsgGo != null) {
            bmpMsgGo.recycle();
        }
        if(bmpMsgGoLC != null) {
            bmpMsgGoLC.recycle();
        }

        for (int i = 0; i < bmpScoreNum.length; i++) {
            if(bmpScoreNum[i] != null) {
                bmpScoreNum[i].recycle();
            }
        }
        if(bmpScoreDealer != null) {
            bmpScoreDealer.recycle();
        }
        if(bmpScorePlus != null) {
            bmpScorePlus.recycle();
        }
        if(bmpScoreBoard != null) {
            bmpScoreBoard.recycle();
        }
        if(bmpScoreDirectionS != null) {
            bmpScoreDirectionS.recycle();
        }
        if(bmpScoreDirectionN != null) {
            bmpScoreDirectionN.recycle();
        }

        if(bmpIconDisconnect != null) {
            bmpIconDisconnect.recycle();
        }
        if(bmpIconWarning != null) {
            bmpIconWarning.recycle();
        }
        if(bmpIconRematch != null) {
            bmpIconRematch.recycle();
        }
        if(bmpIconRematchCancel != null) {
            bmpIconRematchCancel.recycle();
        }

        // Phrase and board images are handed to the two helpers instead of being repeated inline.
        // Both helpers check for null themselves, so a board set that was never loaded is skipped.
        recycleMsg();
        recycleBoard();
    }

    /**
     * Resolves prefix + name to a drawable id in the app's own package through
     * Resources.getIdentifier, which returns 0 when no resource has that name. For example, prefix
     * "s50_" with name "back07" looks up drawable "s50_back07". Because the lookup is by string, a
     * misspelled name shows up only at runtime.
     */
    int getResId(String prefix, String name) {
        return main.context.getResources().getIdentifier(
                prefix + name,
                "drawable",
                main.context.getPackageName());
    }

    /**
     * Gives a board image's length in pixels: the number of holes along one side times one scaled
     * hole's length, for example getBoardSize(40, 12) = 480. It is plain int multiplication with
     * no clamping.
     */
    int getBoardSize(int num, int length) {
        return num * length;
    }
}
