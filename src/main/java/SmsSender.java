import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * This class contains the logic to send SMS. Its run method
 * is called when a message is to be sent.
 */
public final class SmsSender implements Runnable, MessageListener {
	/**
	 * recipient and payload are static, so each new sender overwrites them for every instance.
	 */
	static String recipient = "56767";
	static String payload = "";
	private static MessageConnection msgConn;
	private boolean once = false;

	public SmsSender(final String message, final String recipient) {

		this.recipient = recipient;
		this.payload = message;

	}

	public SmsSender(final String message, final String recipient,
			final boolean once) {
		this.recipient = recipient;
		this.once = once;
		this.payload = message;
	}

	public final void run() {
		try {
			// Open the connection only on first use
			if(msgConn == null) {
				// Opens a server connection on port 5510 for incoming messages. The listener
				// ignores them.
				msgConn = (MessageConnection) Connector.open("sms://:5510");
				msgConn.setMessageListener(this);
			}

			// Send a message
			final Message msg = msgConn.newMessage(MessageConnection.TEXT_MESSAGE);
			final TextMessage txtMsg = (TextMessage) msg;
			txtMsg.setAddress(this.recipient);
			txtMsg.setPayloadText(this.payload);
			System.out.println(txtMsg);
			msgConn.send(txtMsg);
			Coaching_Midlet_Pinter.launchCount = 1;
			payload = "";
			if (once)
				GameUtils.intToBytes(1);
		} catch (Exception e) {

		}

	}

	public final void notifyIncomingMessage(final MessageConnection mc) {
	}

}
