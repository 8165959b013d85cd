package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

/**
 * A filled-in questionnaire as sent to referWj under "data": who answered and one ResultBean per
 * answer.
 */
public class WjAnswerEntity {
    private int wj_id;
    private String opt_id;
    private String opt_nm;
    private String org_name;
    private String org_code;
    private List<ResultBean> results;

    public void setWj_id(int wj_id) {
        this.wj_id = wj_id;
    }

    public void setOpt_id(String opt_id) {
        this.opt_id = opt_id;
    }

    public void setOpt_nm(String opt_nm) {
        this.opt_nm = opt_nm;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public void setResults(List<ResultBean> results) {
        this.results = results;
    }

    /**
     * One answer: the question (q_id), the option (s_id) and its value (the text typed, or "1"
     * for a checked option).
     */
    public static class ResultBean {
        private int wj_id;
        private String q_id;
        private String s_id;
        private String s_val;

        public void setWj_id(int wj_id) {
            this.wj_id = wj_id;
        }

        public void setQ_id(String q_id) {
            this.q_id = q_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public void setS_val(String s_val) {
            this.s_val = s_val;
        }
    }
}
