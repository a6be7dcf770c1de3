/*
 * Holds the cribbage game's configuration, read into package-visible fields by load() from the
 * app's default SharedPreferences, with each default taken from a string resource. Integer options
 * are stored as strings and parsed, while boolean options are stored natively and only their
 * resource defaults are parsed from text. The static constants are the codes each int option can
 * hold, and the getters hand those codes to callers unchanged, apart from getDiscoverableDuration
 * and getOnlineName. A second copy of first dealer, muggins and variant is kept for networked
 * play; getNet* return it when netFlg is set or the opponent is not the AI, and otherwise return
 * the local settings. Until load() runs, every option field holds its Java default (0, false or
 * null).
 */
package com.game.good.cribbage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// ゲーム設定
public class GameSettings implements Cloneable {
	/**
	 * Keeps the context for every later resource and preference lookup; netFlg starts false, so
	 * the getNet* methods follow the local settings unless setNetFlg(true) is called or the
	 * opponent is not OPPONENT_AI.
	 */
	public GameSettings(Context context) {
		this.context = context;
		netFlg = false;
	}

	/**
	 * When true, getNetFirstDealer, getNetMuggins and getNetVariant return the net copies whatever
	 * the opponent setting is.
	 */
	public void setNetFlg(boolean netFlg) {
		this.netFlg = netFlg;
	}

	/**
	 * Read by all three preference readers, so it must be non-null before load() or any of them is
	 * called.
	 */
	Context context;
	boolean netFlg;

	/**
	 * Object.clone copies fields shallowly, so the copy shares the same context and String
	 * references; setters on one copy then replace only that copy's field. Because the class
	 * implements Cloneable, super.clone does not throw here.
	 */
	public GameSettings clone() {
		try {
			return (GameSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	// 対戦相手
	final static int OPPONENT_AI				= 1;

	// AIレベル
	final static int AI_LEVEL_0					= 5;
	/**
	 * The numeric codes do not follow the names: AI_LEVEL_0 is 5 and AI_LEVEL_X is 4, so compare
	 * against the constants rather than relying on their order.
	 */
	final static int AI_LEVEL_1					= 1;
	final static int AI_LEVEL_2					= 2;
	final static int AI_LEVEL_3					= 3;
	final static int AI_LEVEL_X					= 4;

	// 配り順
	final static int FIRST_DEALER_CUT_HIGHER	= 1;
	final static int FIRST_DEALER_CUT_LOWER		= 2;

	// ボード
	final static int BOARD_60_120				= 1;
	final static int BOARD_60					= 2;
	final static int BOARD_NUMERIC				= 3;
	final static int BOARD_DISABLE				= 4;
	final static int BOARD_CUSTOM				= 34;
	final static int BOARD_IMAGE1				= 100;
	final static int BOARD_IMAGE2				= 101;
	final static int BOARD_IMAGE3				= 102;
	final static int BOARD_IMAGE4				= 103;
	final static int BOARD_IMAGE5				= 104;
	final static int BOARD_IMAGE6				= 105;

	// コンビネーションダイアログ
	final static int COMB_DIALOG_USE			= 1;
	final static int COMB_DIALOG_NO_ANIMATION	= 2;
	final static int COMB_DIALOG_DISABLE		= 3;

	// コンピューターの打ち漏らし数計算
	final static int AI_MISS					= 1;
	final static int AI_MISS_NO					= 2;

	// 自動ソート
	final static int SORT_DESCENDING_ORDER		= 1;
	final static int SORT_ASCENDING_ORDER		= 2;
	final static int SORT_DISABLE				= 3;

	// アニメーション
	final static int ANIMATION_VERY_SLOW		= 10;
	final static int ANIMATION_SLOW				= 20;
	final static int ANIMATION_MEDIUM			= 30;
	final static int ANIMATION_FAST				= 40;
	final static int ANIMATION_VERY_FAST		= 50;
	final static int ANIMATION_DISABLE			= 60;
	final static int ANIMATION_CUSTOM			= 70;

	// 背景
	final static int BACKGROUND_DEFAULT			= 1;
	final static int BACKGROUND_CUSTOM			= 34;
	final static int BACKGROUND_IMAGE1			= 100;
	final static int BACKGROUND_IMAGE2			= 101;
	final static int BACKGROUND_IMAGE3			= 102;
	final static int BACKGROUND_IMAGE4			= 103;
	final static int BACKGROUND_IMAGE5			= 104;
	final static int BACKGROUND_IMAGE6			= 105;
	final static int BACKGROUND_IMAGE7			= 106;
	final static int BACKGROUND_IMAGE8			= 107;
	final static int BACKGROUND_IMAGE9			= 108;
	final static int BACKGROUND_IMAGE10			= 109;

	// ボタン位置
	final static int BUTTON_POSITION_TOP		= 1;
	final static int BUTTON_POSITION_BOTTOM		= 2;
	final static int BUTTON_POSITION_DISABLE	= 3;

	// ボタンサイズ
	final static int BUTTON_SIZE_SMALL			= 1;
	final static int BUTTON_SIZE_LARGE			= 2;

	// ボタンイメージ
	final static int BUTTON_IMAGE1				= 1;
	final static int BUTTON_IMAGE2				= 2;

	// 操作性
	final static int CONTROL_TAP1				= 1;
	/**
	 * CONTROL_TAP2 is 3 while CONTROL_TAP_AND_DRAG is 2, so the codes are not in declaration
	 * order.
	 */
	final static int CONTROL_TAP2				= 3;
	final static int CONTROL_TAP_AND_DRAG		= 2;

	// カードの背面
	final static int CARD_BACK_IMAGE1			= 1;
	final static int CARD_BACK_IMAGE2			= 2;
	final static int CARD_BACK_IMAGE3			= 3;
	final static int CARD_BACK_IMAGE4			= 4;

	final static int CARD_BACK_IMAGE5			= 5;
	final static int CARD_BACK_IMAGE6			= 6;
	final static int CARD_BACK_IMAGE7			= 7;

	final static int CARD_BACK_IMAGE8			= 8;
	final static int CARD_BACK_IMAGE9			= 9;

	final static int CARD_BACK_IMAGE10			= 10;
	final static int CARD_BACK_IMAGE11			= 11;
	final static int CARD_BACK_IMAGE12			= 12;

	final static int CARD_BACK_IMAGE13			= 13;
	final static int CARD_BACK_IMAGE14			= 14;
	final static int CARD_BACK_IMAGE15			= 15;
	final static int CARD_BACK_IMAGE16			= 16;

	// カードの表面
	final static int CARD_FACE_IMAGE1			= 1;
	/**
	 * CARD_FACE_IMAGE2 holds 3 and CARD_FACE_IMAGE3 holds 2, so the code stored in cardFace does
	 * not match the name's number for these two.
	 */
	final static int CARD_FACE_IMAGE2			= 3;
	final static int CARD_FACE_IMAGE3			= 2;
	final static int CARD_FACE_IMAGE4			= 4;

	// グラフィックの品質
	final static int GRAPHICS_QUALITY_HIGH		= 1;
	final static int GRAPHICS_QUALITY_LOW		= 2;

	// 画面の向き
	final static int SCREEN_AUTO				= 1;
	final static int SCREEN_PORTRAIT1			= 2;
	final static int SCREEN_LANDSCAPE1			= 3;
	final static int SCREEN_PORTRAIT2			= 4;
	final static int SCREEN_LANDSCAPE2			= 5;

	// 画面サイズ
	final static int SCREEN_SIZE_AUTO_LAYOUT		= 1;
	final static int SCREEN_SIZE_AUTO_DISPLAY		= 2;
	final static int SCREEN_SIZE_AUTO_LAYOUT_2		= 3;

	// テーマ
	final static int THEME_DEFAULT				= 1; // 標準
	final static int THEME_DEFAULT_LIGHT		= 2;
	final static int THEME_DEFAULT_DAYNIGHT		= 3;
	final static int THEME_BASE					= 4;
	final static int THEME_HOLO					= 5; // ホロ
	final static int THEME_HOLO_LIGHT			= 6;
	final static int THEME_MATERIAL				= 7; // マテリアル
	final static int THEME_MATERIAL_LIGHT		= 8;

	// 画面拡大
	final static int ZOOM_STRETCH1				= 1;
	final static int ZOOM_STRETCH2				= 2;
	final static int ZOOM_DISABLE				= 3;
	final static int ZOOM_CUSTOM				= 4;

	// オープンオンライン
	final static int OPPONENT_ONLINE_PRIVATE		= 4;
	/**
	 * These share the opponent field with OPPONENT_AI and the peer-to-peer codes below; any value
	 * other than OPPONENT_AI makes the getNet* methods return the net copies.
	 */
	final static int OPPONENT_ONLINE_PUBLIC			= 5;
	final static String ONLINE_START_HOST		= "online-host.example";
	final static int ONLINE_START_PORT			= 14438;
	final static String ONLINE_GAME_NAME		= "cribbage";
	final static int ONLINE_NOTIFY_INTERVAL		= 15;
	final static String APPLICATION_NAME			= "cribbage";

	// クライアント間の相互通信
	final static int OPPONENT_BLUETOOTH			= 2;
	final static int OPPONENT_TCPIP				= 3;

	// 相手の発見を許可
	final static int DISCOVERABLE_120			= 1;
	final static int DISCOVERABLE_180			= 2;
	final static int DISCOVERABLE_240			= 3;
	final static int DISCOVERABLE_300			= 4;
	final static int DISCOVERABLE_DISABLE		= 5;

	// 言語
	final static int LANGUAGE_AUTO				= 1;
	final static int LANGUAGE_DEFAULT			= 2;
	final static int LANGUAGE_JAPANESE			= 3;

	// アナリティクス
	final static int ANALYTICS_USE				= 1;
	final static int ANALYTICS_CONFIRM			= 2;
	final static int ANALYTICS_DISABLE			= 3;

	// バリアント
	final static int VARIANT_FIVE_CARD			= 1;
	final static int VARIANT_SIX_CARD			= 2;
	final static int VARIANT_SEVEN_CARD			= 3;

	/**
	 * Filled only by load(); the int fields hold the codes declared above. Among these fields,
	 * onlineName is the only one with a setter.
	 */
	int opponent;
	int aiLevel;
	int firstDealer;
	boolean muggins;
	String playerName;
	String aiName;
	boolean showingNames;
	int playerNameSize;
	int board;
	boolean scoreBoard;
	int combDialog;
	boolean cribMarker;
	int missingCombinations;
	boolean announcePoints;
	boolean autoComb;
	boolean autoCut;
	boolean autoPegMove;
	int autoSort;
	int animation;
	int animationRate;
	int animationMessage;
	int animationCut;
	int animationPegRate;
	boolean animationPegZoom;
	int frameRate;
	int boardColor;
	int boardColorRed;
	int boardColorGreen;
	int boardColorBlue;
	int bgColor;
	int bgColorRed;
	int bgColorGreen;
	int bgColorBlue;
	int buttonPosition;
	int buttonSize;
	int buttonImage;
	boolean confirm;
	int control;
	int cardBack;
	int cardFace;
	int graphicsQuality;
	boolean save;
	int screenOrientation;
	int screenSize;
	boolean sound;
	int soundVolume;
	boolean titleBar;
	int theme;
	boolean fullScreen;
	int zoom;
	int zoomWidth;
	int zoomHeight;
	boolean zoomStretch;
	boolean turningOn;
	int discoverable;
	int port;
	String onlineName;
	int logSize;
	int language;
	int analytics;
	int variant;

	/**
	 * Not touched by load(); they are filled by setNetValue() or by the setNet* setters, and are
	 * read only through the getNet* methods.
	 */
	int netFirstDealer;
	boolean netMuggins;
	int netVariant;

	// 設定読み込み
	public void load() {
		// Each line reads one key and assigns one field, and no line depends on another. If a
		// stored integer preference is not numeric, Integer.parseInt throws NumberFormatException
		// and load stops part-way, so later fields keep their previous values. The net copies are
		// not refreshed here, so call setNetValue() afterwards when they should match.
		opponent = getIntegerPreference( "opponent", R.string.pd_opponent );
		aiLevel = getIntegerPreference( "ai_level", R.string.pd_ai_level );
		missingCombinations = getIntegerPreference( "missing_combinations", R.string.pd_missing_combinations );
		playerName = getStringPreference( "player_name", R.string.pd_player_name );
		aiName = getStringPreference( "ai_name", R.string.pd_ai_name );
		showingNames = getBooleanPreference( "showing_names", R.string.pd_showing_names );
		playerNameSize = getIntegerPreference( "player_name_size", R.string.pd_player_name_size );
		firstDealer = getIntegerPreference( "first_dealer", R.string.pd_first_dealer );
		muggins = getBooleanPreference( "muggins", R.string.pd_muggins );
		variant = getIntegerPreference( "variant", R.string.pd_variant );
		board = getIntegerPreference( "board", R.string.pd_board );
		scoreBoard = getBooleanPreference( "score_board", R.string.pd_score_board );
		combDialog = getIntegerPreference( "comb_dialog", R.string.pd_comb_dialog );
		cribMarker = getBooleanPreference( "crib_marker", R.string.pd_crib_marker );
		announcePoints = getBooleanPreference( "announce_points", R.string.pd_announce_points );
		autoComb = getBooleanPreference( "autocomb", R.string.pd_autocomb );
		autoCut = getBooleanPreference( "autocut", R.string.pd_autocut );
		autoPegMove = getBooleanPreference( "autopegmove", R.string.pd_autopegmove );
		autoSort = getIntegerPreference( "autosort", R.string.pd_autosort );
		animation = getIntegerPreference( "animation", R.string.pd_animation );
		animationRate = getIntegerPreference( "animation_rate", R.string.pd_animation_rate );
		animationMessage = getIntegerPreference( "animation_message", R.string.pd_animation_message );
		animationCut = getIntegerPreference( "animation_cut", R.string.pd_animation_cut );
		animationPegRate = getIntegerPreference( "animation_peg_rate", R.string.pd_animation_peg_rate );
		animationPegZoom = getBooleanPreference( "animation_peg_zoom", R.string.pd_animation_peg_zoom );
		frameRate = getIntegerPreference( "frame_rate", R.string.pd_frame_rate );
		boardColor = getIntegerPreference( "board_color", R.string.pd_board_color );
		boardColorRed = getIntegerPreference( "board_color_red", R.string.pd_board_color_red );
		boardColorGreen = getIntegerPreference( "board_color_green", R.string.pd_board_color_green );
		boardColorBlue = getIntegerPreference( "board_color_blue", R.string.pd_board_color_blue );
		bgColor = getIntegerPreference( "bg_color", R.string.pd_bg_color );
		bgColorRed = getIntegerPreference( "bg_color_red", R.string.pd_bg_color_red );
		bgColorGreen = getIntegerPreference( "bg_color_green", R.string.pd_bg_color_green );
		bgColorBlue = getIntegerPreference( "bg_color_blue", R.string.pd_bg_color_blue );
		buttonPosition = getIntegerPreference( "button_position", R.string.pd_button_position );
		buttonSize = getIntegerPreference( "button_size", R.string.pd_button_size );
		buttonImage = getIntegerPreference( "button_image", R.string.pd_button_image );
		confirm = getBooleanPreference( "confirm", R.string.pd_confirm );
		control = getIntegerPreference( "control", R.string.pd_control );
		cardBack = getIntegerPreference( "card_back", R.string.pd_card_back );
		cardFace = getIntegerPreference( "card_face", R.string.pd_card_face );
		graphicsQuality = getIntegerPreference( "graphics_quality", R.string.pd_graphics_quality );
		save = getBooleanPreference( "save", R.string.pd_save );
		screenOrientation = getIntegerPreference( "screen_orientation", R.string.pd_screen_orientation );
		screenSize = getIntegerPreference( "screen_size", R.string.pd_screen_size );
		sound = getBooleanPreference( "sound", R.string.pd_sound );
		soundVolume = getIntegerPreference( "sound_volume", R.string.pd_sound_volume );
		titleBar = getBooleanPreference( "title_bar", R.string.pd_title_bar );
		theme = getIntegerPreference( "theme", R.string.pd_theme );
		fullScreen = getBooleanPreference( "full_screen", R.string.pd_full_screen );
		zoom = getIntegerPreference( "zoom", R.string.pd_zoom );
		zoomWidth = getIntegerPreference( "zoom_width", R.string.pd_zoom_width );
		zoomHeight = getIntegerPreference( "zoom_height", R.string.pd_zoom_height );
		zoomStretch = getBooleanPreference( "zoom_stretch", R.string.pd_zoom_stretch );
		turningOn = getBooleanPreference( "turning_on", R.string.pd_turning_on );
		discoverable = getIntegerPreference( "discoverable", R.string.pd_discoverable );
		port = getIntegerPreference( "port", R.string.pd_port );
		onlineName = getStringPreference( "online_name", R.string.pd_online_name );
		logSize = getIntegerPreference( "log_size", R.string.pd_log_size );
		language = getIntegerPreference( "language", R.string.pd_language );
		analytics = getIntegerPreference( "analytics", R.string.pd_analytics );
	}

	// ネット用
	public void setNetValue() {
		// Takes a snapshot: a later load() that changes firstDealer, muggins or variant does not
		// update these copies until this is called again.
		netFirstDealer = firstDealer;
		netMuggins = muggins;
		netVariant = variant;
	}


	// 設定読み込み
	int getIntegerPreference( String key, int resId ) {
		// The resource holds the default as text, for example "2"; it is used only when the key is
		// absent.
		String defValue = context.getResources().getString( resId );

		SharedPreferences pref =
			PreferenceManager.getDefaultSharedPreferences( context );

		// Integer options are kept as strings, so this reads a String. If the key was saved with
		// another type, SharedPreferences.getString throws ClassCastException.
		String val = pref.getString( key, defValue );

		// Example: key absent and resource text "2" gives 2. A stored value of "abc" throws
		// NumberFormatException.
		return Integer.parseInt( val );
	}

	boolean getBooleanPreference( String key, int resId ) {
		// Boolean.parseBoolean gives true only for "true", ignoring case, so any other resource
		// text makes the default false.
		boolean defValue =
			Boolean.parseBoolean( context.getResources().getString( resId ) );

		SharedPreferences pref =
			PreferenceManager.getDefaultSharedPreferences( context );

		// Unlike integer options, booleans are stored natively; a key saved as a String makes
		// getBoolean throw ClassCastException.
		return pref.getBoolean( key, defValue );
	}

	String getStringPreference( String key, int resId ) {
		String defValue = context.getResources().getString( resId );

		SharedPreferences pref =
			PreferenceManager.getDefaultSharedPreferences( context );

		// Returns the stored string, or the resource text when the key is absent.
		return pref.getString( key, defValue );
	}

	public int getOpponent() {
		return opponent;
	}
	public int getAILevel() {
		return aiLevel;
	}
	public int getMissingCombinations() {
		return missingCombinations;
	}
	public String getPlayerName() {
		return playerName;
	}
	public String getAIName() {
		return aiName;
	}
	public boolean getShowingNames() {
		return showingNames;
	}
	public int getPlayerNameSize() {
		return playerNameSize;
	}
	public int getFirstDealer() {
		return firstDealer;
	}
	public boolean getMuggins() {
		return muggins;
	}
	public int getVariant() { return variant; }
	public int getBoard() {
		return board;
	}

	/**
	 * Only BOARD_60_120 and BOARD_60 count, so the numeric, disabled, custom and image board codes
	 * all give false.
	 */
	public boolean checkEnabledBoard() {
		return ( board == BOARD_60_120 || board == BOARD_60 );
	}

	public boolean getScoreBoard() {
		return scoreBoard;
	}
	public int getCombDialog() {
		return combDialog;
	}
	public boolean getCribMarker() {
		return cribMarker;
	}
	public boolean getAnnouncePoints() {
		return announcePoints;
	}
	public boolean getAutoComb() {
		return autoComb;
	}
	public boolean getAutoCut() {
		return autoCut;
	}
	public boolean getAutoPegMove() {
		return autoPegMove;
	}
	public int getAutoSort() {
		return autoSort;
	}
	public int getAnimation() {
		return animation;
	}
	public int getAnimationRate() {
		return animationRate;
	}
	public int getAnimationMessage() {
		return animationMessage;
	}
	public int getAnimationCut() {
		return animationCut;
	}
	public int getAnimationPegRate() {
		return animationPegRate;
	}
	public boolean getAnimationPegZoom() {
		return animationPegZoom;
	}
	public int getFrameRate() {
		return frameRate;
	}
	public int getBoardColor() {
		return boardColor;
	}
	public int getBoardColorRed() {
		return boardColorRed;
	}
	public int getBoardColorGreen() {
		return boardColorGreen;
	}
	public int getBoardColorBlue() {
		return boardColorBlue;
	}
	public int getBackgroundColor() {
		return bgColor;
	}
	public int getBackgroundColorRed() {
		return bgColorRed;
	}
	public int getBackgroundColorGreen() {
		return bgColorGreen;
	}
	public int getBackgroundColorBlue() {
		return bgColorBlue;
	}
	public int getButtonPosition() {
		return buttonPosition;
	}
	public int getButtonSize() {
		return buttonSize;
	}
	public int getButtonImage() {
		return buttonImage;
	}
	public boolean getConfirm() {
		return confirm;
	}
	public int getControl() {
		return control;
	}
	public int getCardBack() {
		return cardBack;
	}
	public int getCardFace() {
		return cardFace;
	}
	public int getGraphicsQuality() {
		return graphicsQuality;
	}
	public boolean getSave() {
		return save;
	}
	public int getScreenOrientation() {
		return screenOrientation;
	}
	public int getScreenSize() {
		return screenSize;
	}
	public boolean getSound() {
		return sound;
	}
	public int getSoundVolume() {
		return soundVolume;
	}
	public boolean getTitleBar() {
		return titleBar;
	}
	public int getTheme() {
		return theme;
	}
	public boolean getFullScreen() {
		return fullScreen;
	}
	public int getZoom() {
		return zoom;
	}
	public int getZoomWidth() {
		return zoomWidth;
	}
	public int getZoomHeight() {
		return zoomHeight;
	}
	public boolean getZoomStretch() {
		return zoomStretch;
	}
	public boolean getTurningOn() {
		return turningOn;
	}
	public int getDiscoverable() {
		return discoverable;
	}

	public int getDiscoverableDuration() {
		// Example: discoverable of 3 (DISCOVERABLE_240) returns 240. DISCOVERABLE_DISABLE, any
		// unlisted code, and 0 before load() all fall to the default and return 0.
		switch ( discoverable ) {
		case DISCOVERABLE_120:
			return 120;
		case DISCOVERABLE_180:
			return 180;
		case DISCOVERABLE_240:
			return 240;
		case DISCOVERABLE_300:
			return 300;
		default:
			return 0; // DISCOVERABLE_DISABLE
		}
	}

	public int getPort() {
		return port;
	}
	public String getOnlineName() {
		// Maps null to an empty string, so callers never receive null even before load() or after
		// setOnlineName(null).
		return ( onlineName == null ) ? "" : onlineName;
	}
	public void setOnlineName(String name) {
		// Changes only this object; the value is not written to SharedPreferences, so the next
		// load() replaces it with the stored value.
		onlineName = name;
	}
	public int getLogSize() {
		return logSize;
	}
	public int getLanguage() {
		return language;
	}
	public int getAnalytics() {
		return analytics;
	}

	/**
	 * Let the values agreed for a networked game be stored directly, for example from data
	 * received from the other side; they take effect through the getNet* methods.
	 */
	public void setNetFirstDealer(int val) { netFirstDealer = val; }
	public void setNetMuggins(boolean val) { netMuggins = val; }
	public void setNetVariant(int val) { netVariant = val; }

	public int getNetFirstDealer() {
		// Example: with opponent OPPONENT_BLUETOOTH (2) and netFlg false, the condition holds and
		// netFirstDealer is returned. With OPPONENT_AI and netFlg false, the local firstDealer is
		// returned.
		if ( netFlg || opponent != OPPONENT_AI ) {
			return netFirstDealer;
		}
		return firstDealer;
	}
	public boolean getNetMuggins() {
		// Same choice as getNetFirstDealer: the net copy when netFlg is set or the opponent is not
		// OPPONENT_AI, otherwise the loaded muggins setting.
		if ( netFlg || opponent != OPPONENT_AI ) {
			return netMuggins;
		}
		return muggins;
	}
	public int getNetVariant() {
		// Same choice again, for the variant: the net copy is returned in networked play, and the
		// locally loaded variant is returned against the AI.
		if ( netFlg || opponent != OPPONENT_AI ) {
			return netVariant;
		}
		return variant;
	}
}
