/*
 * Supplies binomial coefficients C(n, k) for n up to 52 and k up to 13 as doubles, from a table
 * filled once when the class loads. The table is first read from a serialized file in the user's
 * home directory. If that fails, it is computed here and written back there for later runs.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public final class Combinations {
    /**
     * table[n][k] holds C(n, k), indexed 0..52 by 0..13.
     */
    private static double[][] table;

    static {
        if (!loadTable("BbnCombinations.dat")) {
            table = new double[53][14];
            for (int i = 0; i <= 52; i++) {
                for (int j = 0; j <= 13; j++) {
                    int m, n, k;
                    double bc, cnst;
    
                    bc = 1.0;
                    k = j;
                    n = i;
                    m = n - k;
                    // Uses C(n, k) = C(n, n - k) to shorten the loop; when k exceeds n, k turns
                    // negative, the loop is skipped and the cell keeps 1.
                    if (m < k) k = m;
                    if (n != 0 && k != 0) {
                        bc = cnst = 1.0;
                        // Builds the falling product and k! separately and divides once at the
                        // end; for n = 5, k = 2 this gives (5 * 4) / (1 * 2) = 10.
                        for (m = 1; m <= k; m++) {
                            bc *= n;
                            cnst *= m;
                            n--;
                        }
                        bc /= cnst;
                    }
                    table[i][j] = bc;
                }
            }
            storeTable("BbnCombinations.dat");
        }
    }

    /**
     * Arguments outside 0..52 and 0..13 throw ArrayIndexOutOfBoundsException. Negative ones are
     * printed first. K above N gives 0: the table itself holds 1 there, as do files saved before.
     */
    public static double choose(int N, int K) {
        if (N < 0 || K < 0) {
            System.out.println("bug:  n: " + N + " k: " + K);
        }
        return K > N ? 0.0 : table[N][K];
    }

    private static boolean loadTable(String fname) {
        boolean bOK = false;
        // A missing file, an exception before the array is read, or an object of another type all
        // leave the result false, which makes the static block compute the table.
        try {
            File f = new File(System.getProperty("user.home"), fname);
            if (!f.exists()) return false;  /* table not yet generated */
    
            FileInputStream fin = new FileInputStream(f);
            ObjectInput oi = new ObjectInputStream(fin);
            Object obj = oi.readObject();
            if (obj instanceof double[][]) {
                table = (double[][])obj;
                bOK = true;
            }
            oi.close();
            fin.close();
        } catch (Exception e) {}

        return bOK;
    }

    private static void storeTable(String fname) {
        // Any exception here is ignored: the table in memory stays usable, and a later run that
        // finds no file just computes the table again.
        try {
            File f = new File(System.getProperty("user.home"), fname);

            FileOutputStream fout = new FileOutputStream(f);
            ObjectOutput oo = new ObjectOutputStream(fout);
            oo.writeObject(table);
            oo.flush();
            oo.close();
            fout.close();
        } catch (Exception e) {}
    }
}
