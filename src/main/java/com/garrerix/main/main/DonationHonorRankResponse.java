/*
 * Gson result for the donation-rank request: a total count plus one page of entries. Each entry
 * has an id, an amount and a rank name, read only through getters.
 */
package com.garrerix.main.main;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

public class DonationHonorRankResponse extends Business{
	@Expose
	private int totalCount;
	@Expose
	private List<DonationRankSumDTO> list;

	public int getTotalCount() {
		return totalCount;
	}

	public List<DonationRankSumDTO> getList() {
		// Null when the reply has no list field.
		return list;
	}

	public class DonationRankSumDTO {
		@Expose
		private long id;
		@Expose
		private float amount;
		@Expose
		private String rankName;

		public long getId() {
			return id;
		}

		public float getAmount() {
			return amount;
		}

		public String getRankName() {
			return rankName;
		}
	}
}
