/*
 * A Runnable that hides the given CountdownTask's countdownView by setting it to View.GONE.
 */
package com.bratelix.critters.animation;

import android.view.View;

final class HideViewTask implements Runnable
{
	private CountdownTask countdownTask;

	HideViewTask(CountdownTask countdownTask)
	{
		this.countdownTask = countdownTask;
	}

	@Override
	public final void run()
	{
		countdownTask.countdownView.setVisibility(View.GONE);
	}
}
