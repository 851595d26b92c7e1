/*
 * Stand-in for the SMS network, which this machine has none of. MicroEmulator's Connector opens
 * "sms://..." by loading this class by name. Each text message sent is delivered as one line,
 * "SMS to <address>: <text>", on standard output. No message ever comes in.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	public javax.microedition.io.Connection open(String name) throws IOException {
		return new Connection();
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("Only text messages: " + type);
		}
		return new Text();
	}

	public void send(Message msg) throws IOException {
		Text text = (Text) msg;
		if (text.address == null) {
			throw new IOException("No address");
		}
		System.out.println("SMS to " + text.address + ": " + text.payload);
	}

	public void setMessageListener(MessageListener listener) {
		// nothing arrives to hand on
	}

	public void close() {
	}

	private static final class Text implements TextMessage {
		private String address;
		private String payload = "";

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			payload = text;
		}
	}
}
