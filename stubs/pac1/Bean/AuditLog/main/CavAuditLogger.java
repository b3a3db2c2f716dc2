// Stand-in for the maker's audit-logger library, which can't be had here:
// it writes one audit line per call to standard output.
package pac1.Bean.AuditLog.main;

public class CavAuditLogger {
    public static void log(int level, String user, String pk, String module, String operation, String text) {
        System.out.println("AUDIT level=" + level + " user=" + user + " pk=" + pk + " module=" + module + " operation=" + operation + " text=" + text);
    }
}
