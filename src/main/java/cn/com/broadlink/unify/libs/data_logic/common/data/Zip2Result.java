/*
 * Pairs two values of independent types so that two replies can travel as one object; both are
 * public and also reachable through getters and setters.
 */
package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * The replies of two requests made together, for one subscriber.
 */
public class Zip2Result<A, B> {

    public A resultA;
    public B resultB;

    /**
     * Leaves both results null.
     */
    public Zip2Result() {
    }

    public Zip2Result(A resultA, B resultB) {
        this.resultA = resultA;
        this.resultB = resultB;
    }

    public A getResultA() {
        return resultA;
    }

    public void setResultA(A resultA) {
        this.resultA = resultA;
    }

    public B getResultB() {
        return resultB;
    }

    public void setResultB(B resultB) {
        this.resultB = resultB;
    }
}
