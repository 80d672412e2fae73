/*
 * Holds one process-wide static flag about deleting a graph item, which is set, cleared and read
 * through static methods.
 */
package messaging;

public class Messenger {

	public static boolean deleteGraphItemFlag = false;

	public static void setDeleteGraphItem(){
		deleteGraphItemFlag = true;
	}

	public static void zeroDeleteGraphItem(){
		deleteGraphItemFlag = false;
	}

	public static boolean getDeleteGraphItem(){
		return deleteGraphItemFlag;
	}
}
