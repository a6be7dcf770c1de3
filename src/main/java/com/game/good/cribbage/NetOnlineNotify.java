package com.game.good.cribbage;

// 待っている公開ルームの数 (online)
public class NetOnlineNotify {
	static int roomCount;

	public static int getRoomCount() {
		return roomCount;
	}
}
