package com.facebook.ads.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: the signal config. Builder a sets it; td
 * carries the values it does not merge over unchanged.
 */
public class tc {
    String url;
    int bgInterval;
    int fgInterval;
    boolean noStart;
    boolean fetchEnabled;
    Map<String, Integer> sampling = new HashMap<>();
    JSONArray dynamicSignals = new JSONArray();
    Set<String> excludedSignals = new HashSet<>();
    tf configReporter;
    te signalReporter;
    int valueA;
    long valueB;
    int valueC;
    boolean valueD;
    long valueE;
    // p() gates collection; q() to C() turn on one collector each, but B(), which tv takes.
    final boolean[] switches = new boolean[14];

    public int a() { return valueA; }
    public long b() { return valueB; }
    public int c() { return valueC; }
    public boolean d() { return valueD; }
    public long e() { return valueE; }
    public te f() { return signalReporter; }
    public String g() { return url; }
    public int h() { return bgInterval; }
    public int i() { return fgInterval; }
    public boolean j() { return noStart; }
    public Map<String, Integer> k() { return sampling; }
    public JSONArray l() { return dynamicSignals; }
    public Set<String> m() { return excludedSignals; }
    public boolean n() { return fetchEnabled; }
    public tf o() { return configReporter; }
    public boolean p() { return switches[0]; }
    public boolean q() { return switches[1]; }
    public boolean r() { return switches[2]; }
    public boolean s() { return switches[3]; }
    public boolean t() { return switches[4]; }
    public boolean u() { return switches[5]; }
    public boolean v() { return switches[6]; }
    public boolean w() { return switches[7]; }
    public boolean x() { return switches[8]; }
    public boolean y() { return switches[9]; }
    public boolean z() { return switches[10]; }
    public boolean A() { return switches[11]; }
    public boolean B() { return switches[12]; }
    public boolean C() { return switches[13]; }

    public static class a {
        private final tc config = new tc();

        public a a(int v) { config.valueA = v; return this; }
        public a a(long v) { config.valueB = v; return this; }
        public a a(boolean v) { config.valueD = v; return this; }
        public a a(te v) { config.signalReporter = v; return this; }
        public a a(tf v) { config.configReporter = v; return this; }
        public a a(Set<String> v) { config.excludedSignals = v; return this; }
        public a a(Map<String, Integer> v) { config.sampling = v; return this; }
        public a a(JSONArray v) { config.dynamicSignals = v; return this; }
        public a b(String v) { config.url = v; return this; }
        public a b(int v) { config.valueC = v; return this; }
        public a b(long v) { config.valueE = v; return this; }
        public a c(int v) { config.bgInterval = v; return this; }
        public a c(boolean v) { config.noStart = v; return this; }
        public a d(int v) { config.fgInterval = v; return this; }
        public a d(boolean v) { config.fetchEnabled = v; return this; }
        public a e(boolean v) { return on(0, v); }
        public a f(boolean v) { return on(1, v); }
        public a g(boolean v) { return on(2, v); }
        public a h(boolean v) { return on(3, v); }
        public a i(boolean v) { return on(4, v); }
        public a j(boolean v) { return on(5, v); }
        public a k(boolean v) { return on(6, v); }
        public a l(boolean v) { return on(7, v); }
        public a m(boolean v) { return on(8, v); }
        public a n(boolean v) { return on(9, v); }
        public a o(boolean v) { return on(10, v); }
        public a p(boolean v) { return on(11, v); }
        public a q(boolean v) { return on(12, v); }

        private a on(int index, boolean v) {
            config.switches[index] = v;
            return this;
        }

        public tc a() { return config; }
    }
}
