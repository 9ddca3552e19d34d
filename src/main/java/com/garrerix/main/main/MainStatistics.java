/*
 * Holds the platform statistics payload as plain value objects. The outer object groups
 * consumption totals, reward totals, daily love values, donation info, two honor rank lists and
 * yesterday's consumption, each in its own inner class. Every data field carries Gson's @Expose,
 * so a Gson instance set to exclude unannotated fields reads and writes exactly these. The inner
 * classes are non-static, so each instance belongs to an enclosing MainStatistics. Readers such as
 * the pager adapter go through getters and must null-check each group, because only cityHonorRank
 * has an initializer here.
 */
package com.garrerix.main.main;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台数据
 */

public class MainStatistics extends Business {

    @Expose
    private ConsumptionStatistic consumptionStatistic;
    @Expose
    private EncourageStatisticMessenger encourageStatisticMessenger;
    @Expose
    private LoveValue loveValue;
    @Expose
    private DonateInfo donateInfo;
    /**
     * Unlike cityHonorRank below, this list has no initializer and no setter in this class, so it
     * stays null until filled by field population such as deserialization.
     */
    @Expose
    private List<HonorRank> unitHonorRank;
    /**
     * Starts as an empty ArrayList when built through the constructor, so getCityHonorRank returns
     * an empty list rather than null unless setCityHonorRank is given null.
     */
    @Expose
    private List<HonorRank> cityHonorRank = new ArrayList<>();
    @Expose
    private YesterdayData yesterdayData;


    public YesterdayData getYesterdayData() {
        return yesterdayData;
    }
    public List<HonorRank> getUnitHonorRank() {
        return unitHonorRank;
    }
    public List<HonorRank> getCityHonorRank() {
        return cityHonorRank;
    }

    public void setCityHonorRank(List<HonorRank> cityHonorRank) {
        this.cityHonorRank = cityHonorRank;
    }
    public DonateInfo getDonateInfo() {
        return donateInfo;
    }

    public void setDonateInfo(DonateInfo donateInfo) {
        this.donateInfo = donateInfo;
    }

    public ConsumptionStatistic getConsumptionStatistic() {
        return consumptionStatistic;
    }

    public void setConsumptionStatistic(ConsumptionStatistic consumptionStatistic) {
        this.consumptionStatistic = consumptionStatistic;
    }

    public EncourageStatisticMessenger getEncourageStatisticMessenger() {
        return encourageStatisticMessenger;
    }

    public void setEncourageStatisticMessenger(EncourageStatisticMessenger encourageStatisticMessenger) {
        this.encourageStatisticMessenger = encourageStatisticMessenger;
    }

    public LoveValue getLoveValue() {
        return loveValue;
    }

    /**
     * Daily love values and profit time strings for members and merchants; only getters exist, so
     * values arrive through field population rather than setters.
     */
    public class LoveValue {
        @Expose
        private double memberLoveDailyValue;
        @Expose
        private String memberLoveProfitTimeStr;
        @Expose
        private double merchatLoveDailyValue;
        @Expose
        private String merchatLoveProfitTimeStr;

        public String getMemberLoveProfitTimeStr() {
            return memberLoveProfitTimeStr;
        }

        public double getMemberLoveDailyValue() {
            return memberLoveDailyValue;
        }

        public String getMerchatLoveProfitTimeStr() {
            return merchatLoveProfitTimeStr;
        }

        public double getMerchatLoveDailyValue() {
            return merchatLoveDailyValue;
        }
    }

    /**
     * 赏金统计，报单赏金
     */
    public class EncourageStatisticMessenger {
        @Expose
        private double remainEncourage;
        @Expose
        private double totalEncourage;
        @Expose
        private double recommendEncourage;

        public double getRemainEncourage() {
            return remainEncourage;
        }

        /**
         * Takes a float, which Java widens into the double field, so a caller holding a double
         * must narrow it first and may lose precision.
         */
        public void setRemainEncourage(float remainEncourage) {
            this.remainEncourage = remainEncourage;
        }

        public double getTotalEncourage() {
            return totalEncourage;
        }

        public double getRecommendEncourage() {
            return recommendEncourage;
        }
    }

    public class ConsumptionStatistic {

        @Expose
        private double totalConsumption;
        @Expose
        private int totalMember;
        @Expose
        private int totalMerchant;

        public double getTotalConsumption() {
            return totalConsumption;
        }

        public int getTotalMember() {
            return totalMember;
        }

        public int getTotalMerchant() {
            return totalMerchant;
        }
    }

    public class DonateInfo {

        @Expose
        private double waitDonation;
        @Expose
        private double lastDonation;
        /**
         * Kept as the raw payload string; the adapter shows it as-is without parsing.
         */
        @Expose
        private String lastDonationDate;
        @Expose
        private double totalDonation;

        public double getWaitDonation() {
            return waitDonation;
        }

        public double getLastDonation() {
            return lastDonation;
        }

        public String getLastDonationDate() {
            return lastDonationDate;
        }

        public double getTotalDonation() {
            return totalDonation;
        }
    }

    /**
     * One ranking entry with an id, display name and amount, shared by the unit and city lists.
     */
    public class HonorRank {
        @Expose
        private long id;
        @Expose
        private String rankName;
        @Expose
        private double amount;

        public long getId() {
            return id;
        }

        public String getRankName() {
            return rankName;
        }

        public double getAmount() {
            return amount;
        }
    }
    /**
     * Wraps a single value, yesterday's consumption, which the adapter formats with
     * StringUtils.fromDouble.
     */
    public class YesterdayData{
        @Expose
        private double yesterdayConsume;

        public double getYesterdayConsume() {
            return yesterdayConsume;
        }
    }
}
