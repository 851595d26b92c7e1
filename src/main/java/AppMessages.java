/**
 * Holds user-facing text and a few fixed values as static fields for other classes to read. The
 * public fields are reachable from any package, and the rest only from the same package. None of
 * the fields is final, so any code with access can replace them at run time.
 */
public final class AppMessages {
	public static String testIntroText = "This is a test application which "
			+ "will help you prepare for your UPSC exam. Select the level to "
			+ "start the Test.";
	public static String timedTestText = "This is a timed test and you can check "
			+ "your scores and analysis at the end of the test. At the end of the the Test, click on replay to check the right answers and analysis of your performance.";
	/**
	 * Six bullet items, each ended by § except the last.
	 */
	public static String activationSteps = ">> Go to www.pinshop.example.§"
			+ ">> Select the product that you want to activate on Download page.§"
			+ ">> Pay using credit card.§"
			+ ">> You will be shown 8 Digit PIN number.§"
			+ ">>Open your mobile application and enter this PIN on “activate” option of main menu to activate the application.§"
			+ ">> Click on 'Yes' for sending SMS.";
	/**
	 * Four bullet items in the same §-separated form; the last has no trailing §.
	 */
	public static String mobileAppInfo = ">> This is a mobile mock test application for UPSC students. §"
			+ ">> You can use 1st level (10 questions) for free. §"
			+ ">> Other levels has 60 questions each. §"
			+ ">> To access these levels you need to activate the application buy paying through any of the payment options.";
	/**
	 * A single string with no § separators, so it forms one paragraph.
	 */
	public static String activatedMessage = "Hurrey!!! Your application has been activated. You can now use all the levels. Enjoy your mobile learning expirience. Write your feedback to us at info@contact.example.";
	public static String friendLinkMessage = "Application link will be "
			+ " send to your friend , Select yes on the next screen.";
	static String chapterLabel = "CHAPTER";
	static String emptyText1 = "";
	static String appOpenCode = "APP_OPEN_1102";
	/**
	 * price is an int and paymentAmount a string. The two hold different values, so changing one
	 * does not change the other.
	 */
	static int price = 1101;
	static String requestSentNotice = "Your request will be sent. You will receive an IVR call to accept the payment. After the payment you will receive 8 digit PIN via SMS ..Click on Yes of the next screen"
			+ " Your request will be sent. You will receive an IVR call to accept the payment. After the payment you will receive 8 digit PIN via SMS ..Click on Yes of the next screen.";
	static String requestSentMessage = "Your request has been sent. You will receive an IVR call to accept the payment. After the payment you will receive 8 digit PIN via SMS";
	static String activateFirstMessage = "YOu need to activate the application before start , please go to at 'ACTIVATE ' page and activate your application...";
	static String sorryPinMessage = "Sorry " + " digit PIN number.";
	static String smsPermissionMessage = "Please allow to send SMS to send your activation request. You will receive a 4 dig response code on via SMS and on your email.";
	/**
	 * Four bullet items using the same § separator as activationSteps and mobileAppInfo.
	 */
	static String purchasePinMessage = ">> You have to purchase a 8 digit PIN number from available payment option on 'Payment' option of the application §"
			+ ">> If you have a credit card you can select PAYMATE option on 'Payment' option §"
			+ ">> You can also pay online and get this 8 Digit PIN number. §"
			+ ">> Please visit www.pinshop.example.";
	static String paymentAmount = "199";
	static String serialTestIntro = "This is a Serial Test Demo ."
			+ "Please  start with LEVEL 1...";
	static String paymentBlockedMessage = "SOrry for the inconvinience ...The Payment Gateway is blocked ...";
	/**
	 * testTitle and testSubtitle start empty and, not being final, can be assigned by other code
	 * in the package.
	 */
	static String testTitle = "";
	static String testSubtitle = "";
	static String emptyText4 = "";
}
