/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members
 * that SmsSender calls.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
