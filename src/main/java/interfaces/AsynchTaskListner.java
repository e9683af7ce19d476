/*
 * Callback receiving a completed request's response text and the request kind that produced it.
 */
package interfaces;

import util.Constant;

public interface AsynchTaskListner {
	public void onTaskCompleted(String response, Constant.REQUESTS reqType);
}
