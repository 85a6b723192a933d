package com.sollavel.labotella;

import java.util.ArrayList;

/**
 * Data of each level: its wheel image, time and number of throws, and the result under the
 * pointer. The wheel has 30 sectors of 12 degrees; level 1 gives "1" to "30", level 2 "31" to "60".
 */
public class Levels {

    static class nivel {
        private final int rueda;
        private final int nTiros;
        private final int primerBeso;
        private String tipoBeso;

        nivel(int rueda, int nTiros, int primerBeso) {
            this.rueda = rueda;
            this.nTiros = nTiros;
            this.primerBeso = primerBeso;
        }

        public ArrayList<Integer> getRuedas() {
            ArrayList<Integer> ruedas = new ArrayList<Integer>();
            ruedas.add(rueda);
            return ruedas;
        }

        public float getTIEMPO() {
            return 60;
        }

        public int getNTIROS() {
            return nTiros;
        }

        public void setTipoBeso(float puntero) {
            // One result per 12-degree sector, counted from primerBeso: 11.9 gives primerBeso, and
            // 350 gives primerBeso + 29 ("30" on level 1, "60" on level 2). The cast truncates, so
            // puntero is expected in [0, 360).
            tipoBeso = String.valueOf(primerBeso + (int) (puntero / 12));
        }

        /**
         * Null until setTipoBeso has been called.
         */
        public String getTipoBeso() {
            return tipoBeso;
        }
    }

    public static class level1 extends nivel {
        public level1(String second) {
            super(R.mipmap.rueda_nivel1, 35, 1);
        }
    }

    public static class level2 extends nivel {
        public level2(String second) {
            super(R.mipmap.rueda_nivel2, 30, 31);
        }
    }
}
