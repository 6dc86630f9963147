/*
 * Activity that reports itself as TASKABLE and saves its screen state under its own
 * article-specific key.
 */
package com.symebex.omg;

import com.symebex.omg.screenstate.ScreenStateOwner;

public class ArticleActivity extends BaseActivity {
	@Override
	public ActivityName getActivityName() {
		return ActivityName.TASKABLE;
	}

	@Override
	public ScreenStateOwner getScreenStateOwner() {
		return new ScreenStateOwner("TASKABLE_ARTICLE_SCREEN_SAVE_STATE");
	}
}
