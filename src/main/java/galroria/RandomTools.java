package galroria;

import java.util.Random;

class RandomTools{

	private Random generator;


	/**
	 * The same seed gives the same sequence of strings and numbers.
	 */
	public RandomTools(long seed){
		generator = new Random(seed);
	}

	/** Creates an aphanumeric string with number of characters total */
	public String MakeAlphaNumericString(int total){
	/* initialise a string buffer to hold the string; */
		StringBuffer result = new StringBuffer();
		// loop to create the string; 
		for (int i = 1; i<= total; i++){		
			// Picks a digit, upper-case or lower-case letter with near-equal odds. 48, 65 and 97
			// are the codes of '0', 'A' and 'a'.
			switch (Math.abs(generator.nextInt()) % 3){
			case 0:
				result.append((char) (48 + generator.nextInt(10)));
				break;
			case 1:
				result.append((char) (65 + generator.nextInt(26)));
				break;
			case 2:
				result.append((char) (97 + generator.nextInt(26)));
				break;
			default:
				break;
			}
		}
		return(result.toString());
	}


	/** Create an alphabetic string with number of characters total */
	public String MakeAlphaString(int total){
	/* initialise a string buffer to hold the string; */
		StringBuffer result = new StringBuffer();
		// loop to create the string; 
		for (int i = 1; i<= total; i++){
			result.append((char) (65 + generator.nextInt(26)));
		}
		return(result.toString());
	}

	/** Create a numeric string with a number of characters total */
	public String MakeNumericString(int total){
	/* initialise a string buffer to hold the string; */
		StringBuffer result = new StringBuffer();
		// loop to create the string; 
		for (int i = 1; i<= total; i++){
			result.append((char) (48 + generator.nextInt(10)));
		}
		return(result.toString());
	}

	public int RandomNumber(int loLimit, int upLimit){
		if (loLimit > upLimit){
			System.err.println("Error in Tools.RandomNumber: Incompatible limits");
			return 0;
		}
		// Both limits are inclusive: (1, 10) gives 1 + nextInt(10), which is 1..10. Inverted
		// limits print an error and return 0.
		return loLimit + generator.nextInt(upLimit-loLimit+1);
	}

	/** This procedure returns the non-uniform random number */
	public int NonUniformRandomNumber(int C, int A, int loLimit, int upLimit){
		// TPC-C NURand. With A=255, C=0 and range 1..10, draws of 5 and 8 give 5|8 = 13, 13 % 10 =
		// 3, plus 1 = 4.
		return ( ((( RandomNumber(0, A) | RandomNumber( loLimit, upLimit) ) + C)%(upLimit - loLimit + 1)) + loLimit );
	}

	/** Returns a uniform random sequence of ints */
	public int[] UniformRandomSequence(int loLimit, int upLimit, int length){
		int[] arr = new int[length];
		for ( int i = 0; i < length; i++){
			// Draws are independent, so values may repeat.
			arr[i] = RandomNumber ( loLimit, upLimit);
		}
		return arr;
	}

	/** Creates a random permutation of the integers 1 to total */
	public int[] CreatePermutation(int total){
		int swap;
		int temp;
		int[] arr = new int[total];
		for ( int i = 0; i < total; i++){
			arr[i] = 1 + i;
		}
		// Each step only swaps two slots, so the array stays a permutation of 1..total. A total of
		// 0 gives an empty array.
		for ( int i = 0; i < total; i++ ){
			swap = generator.nextInt(total);
			temp = arr[swap];
			arr[swap] = arr[i];
			arr[i] = temp;
		}
		return arr;
	}
	
}
