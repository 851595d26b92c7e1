/*
 * Decides whether an expected PIN matches a four-digit value derived from a code, a start time and
 * a fixed five-digit constant. The constructor sizes the digit arrays and sets the two moduli.
 * Each call of checkActivation overwrites those arrays: it mixes code digits with the constant's
 * digits into four check digits, then mixes time digits with those check digits.
 */
import java.util.Calendar;

public final class ActivationChecker {
	private Calendar calendar;
	private int loopIndex;
	private int digitPosition;
	private int seed = 2;
	private int codeDigits[];
	private int serialDigits[];
	private int timeDigits[];
	private int moduli[];
	private int checkDigits[];
	private int partialSums[];
	private int resultDigits[];

	public ActivationChecker() {
		calendar = Calendar.getInstance();
		calendar.get(2);
		calendar.get(5);
		calendar.get(1);
		codeDigits = new int[10];
		serialDigits = new int[5];
		timeDigits = new int[6];
		moduli = new int[2];
		checkDigits = new int[4];
		partialSums = new int[5];
		resultDigits = new int[4];
		moduli[0] = 5;
		moduli[1] = 4;
	}

	protected final boolean checkActivation(int code, int expectedPin,
			long startTime) {
		// Reset here because the digit loop below divides seed down to zero, so a second call
		// would otherwise start from 0.
		seed = 2;
		int seed1 = 45653;
		// Kept because the loop below consumes code by repeated division, and the original is
		// added to the result at the end.
		int codeVal = code;
		long l = startTime + 0x1d4c0L;
		// Splits the last six decimal digits of the offset time into timeDigits, most significant
		// first.
		for (loopIndex = 0; loopIndex < 6; loopIndex++) {
			timeDigits[5 - loopIndex] = (int) (l % 10L);
			l /= 10L;
		}

		for (loopIndex = 0; loopIndex < 5; loopIndex++) {
			serialDigits[4 - loopIndex] = seed1 % 10;
			seed1 /= 10;
		}

		// Fills codeDigits[2..5] with the last four digits of code; positions 0 and 1 come from
		// seed, giving 0 and 2.
		for (loopIndex = 0; loopIndex < 4; loopIndex++) {
			codeDigits[5 - loopIndex] = code % 10;
			code /= 10;
		}

		for (loopIndex = 0; loopIndex < 2; loopIndex++) {
			codeDigits[1 - loopIndex] = seed % 10;
			seed /= 10;
		}

		partialSums[0] = codeDigits[0] + codeDigits[1] + codeDigits[2];
		partialSums[1] = codeDigits[1] + codeDigits[2] + codeDigits[3];
		partialSums[2] = codeDigits[2] + codeDigits[3] + codeDigits[4];
		partialSums[3] = codeDigits[4] + codeDigits[3] + codeDigits[5];
		// Each partial sum is at most 27, so modulo 5 always indexes one of serialDigits' five
		// slots.
		checkDigits[0] = (partialSums[0] + serialDigits[partialSums[0]
				% moduli[0]])
				% 10;
		checkDigits[1] = (partialSums[1] + serialDigits[partialSums[1]
				% moduli[0]])
				% 10;
		checkDigits[2] = (partialSums[2] + serialDigits[partialSums[2]
				% moduli[0]])
				% 10;
		checkDigits[3] = (partialSums[3] + serialDigits[partialSums[3]
				% moduli[0]])
				% 10;
		partialSums[0] = timeDigits[0] + timeDigits[1] + timeDigits[2];
		partialSums[1] = timeDigits[1] + timeDigits[2] + timeDigits[3];
		partialSums[2] = timeDigits[2] + timeDigits[3] + timeDigits[4];
		partialSums[3] = timeDigits[3] + timeDigits[4] + timeDigits[5];
		// Modulo 4 selects one of the four check digits computed above.
		resultDigits[0] = (partialSums[0] + checkDigits[partialSums[0]
				% moduli[1]])
				% 10;
		resultDigits[1] = (partialSums[1] + checkDigits[partialSums[1]
				% moduli[1]])
				% 10;
		resultDigits[2] = (partialSums[2] + checkDigits[partialSums[2]
				% moduli[1]])
				% 10;
		resultDigits[3] = (partialSums[3] + checkDigits[partialSums[3]
				% moduli[1]])
				% 10;
		int resultPin = resultDigits[0] * 1000;
		resultPin += resultDigits[1] * 100;
		resultPin += resultDigits[2] * 10;
		resultPin += resultDigits[3];
		resultPin += codeVal;
		// For example, result digits 1,2,3,4 plus code 9000 give 10234, cut to 1023; digits
		// 0,0,5,6 with code 0 give 56, raised to 1056.
		if (resultPin > 9999)
			resultPin /= 10;
		if (resultPin / 1000 < 1)
			resultPin += 1000;
		if (resultPin == expectedPin)
			return true;
		return false;
	}
}
