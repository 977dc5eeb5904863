// The stand-in host's console output: every line the host prints goes through here.
package standin;

public final class Out {
    private Out() { }

    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
