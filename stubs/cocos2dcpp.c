/* Stand-in for cocos2dcpp, the game's native cocos2d-x engine that Archery loads: empty, as the engine is not rebuilt. */
