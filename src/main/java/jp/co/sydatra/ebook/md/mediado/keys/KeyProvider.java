package jp.co.sydatra.ebook.md.mediado.keys;

import jp.co.sydatra.base.ebook.a.KeySource;

public final class KeyProvider implements KeySource {
	@Override
	public final char[] createFirstBuffer() {

        final byte[] ca1 = 
        {64, 64, 64, 64, 64, 64, 64};
        final byte[] ca2 = 
        {64, 64, 64, 64, 64, 64, 64};
        final byte[] ca3 = 
        {64, 64, 64, 64, 64, 64, 64};
        final byte[] ca4 = 
        {64, 64, 64, 64, 64, 64, 64};
        final byte[] ca5 = 
        {64, 64, 64, 64, 64, 64, 64};

        // Sized at eight: if more than eight bytes pass the five filters in total, the write at
        // retIdx throws ArrayIndexOutOfBoundsException.
        final char[] retChar = new char[8];
        int retIdx = 0;
        char tmpBitSum = (char) 0;

        // 32以下か93以上である時に処理を加える
        for (int idx = 0; idx < 7; idx++) {
            // A byte is kept only outside the band; for example a byte of 100 passes because 100
            // >= 93, is stored as 100 ^ 8 = 108, and as the first kept value becomes the seed for
            // the next table.
            if ((ca1[idx] <= 32) || (ca1[idx] >= 93)) {
                retChar[retIdx] = (char) (ca1[idx] ^ (char) 8);
                // The seed is taken while it is still zero, so a kept char equal to 0 does not fix
                // the seed and the next kept char is tried.
                if (tmpBitSum == 0) {
                    tmpBitSum = retChar[retIdx++];
                } else {
                    retIdx++;
                }
            }
        }

        // 21以下か80以上である時に処理を加える
        char tmpBitSum2 = (char) 0;
        for (int idx = 0; idx < 7; idx++) {
            if ((ca2[idx] <= 21) || (ca2[idx] >= 80)) {
                // If nothing in the first table passed, tmpBitSum is still 0 and these bytes are
                // stored unchanged.
                retChar[retIdx] = (char) (ca2[idx] ^ (char) tmpBitSum);
                if (tmpBitSum2 == 0) {
                    tmpBitSum2 = retChar[retIdx++];
                } else {
                    retIdx++;
                }
            }
        }

        // 16以下か111以上である時に処理を加える
        char tmpBitSum3 = (char) 0;
        for (int idx = 0; idx < 7; idx++) {
            if ((ca3[idx] <= 16) || (ca3[idx] >= 111)) {
                retChar[retIdx] = (char) (ca3[idx] ^ (char) tmpBitSum2);
                if (tmpBitSum3 == 0) {
                    tmpBitSum3 = retChar[retIdx++];
                } else {
                    retIdx++;
                }
            }
        }

        // 26以下か77以上である時に処理を加える
        char tmpBitSum4 = (char) 0;
        for (int idx = 0; idx < 7; idx++) {
            if ((ca4[idx] <= 26) || (ca4[idx] >= 77)) {
                retChar[retIdx] = (char) (ca4[idx] ^ (char) tmpBitSum3);
                if (tmpBitSum4 == 0) {
                    tmpBitSum4 = retChar[retIdx++];
                } else {
                    retIdx++;
                }
            }
        }

	    /**
	     * 15以下か79以上の場合に処理を加える
	     */
	    for (int idx = 0; idx < 7; idx++) {
	        if ((ca5[idx] <= 15) || (ca5[idx] >= 79)) {
	            retChar[retIdx] = (char) (ca5[idx] ^ (char) tmpBitSum4);
	            // No seed is recorded here because no table follows.
	            retIdx++;
	        }
	    }

        return retChar;
	}

	@Override
	public final char[] createSecondBuffer() {

		return new char[0];
	}
}
