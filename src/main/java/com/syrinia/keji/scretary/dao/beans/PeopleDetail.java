/*
 * Holds one contact's profile as public strings: personal details, family members' names and
 * dates, job and anniversaries, plus a private selection flag and sort letter with accessors.
 * equals walks the fields one by one and returns false at the first mismatch. It compares the
 * flag, the sort letter and every public field except the five whose comments mark them as lunar
 * birthdays. hashCode mixes only id and phone, both among the compared fields, so equal objects
 * always hash alike. Being Serializable, an instance can be written and read back with standard
 * Java object streams.
 */
package com.syrinia.keji.scretary.dao.beans;

import java.io.Serializable;

/**
 * 
 * 联系人详细信息bean类
 * 
 */
public class PeopleDetail implements Serializable {
	/**
	 * Selection flag, false until set or toggled. equals compares it but hashCode does not, so
	 * ticking a contact makes it unequal to an unticked copy while its hash stays the same.
	 */
	private boolean isChecked = false;

	/**
	 * Returns the same flag as getChecked; the two readers are interchangeable.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Sets the flag directly, unlike toggle; this is the value that equals later compares.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;

	}

	/**
	 * Second reader of the flag, identical to isChecked.
	 */
	public boolean getChecked() {
		return isChecked;
	}

	/**
	 * Inverts the flag; two calls in a row restore the starting value, and with it equality to an
	 * unchanged copy.
	 */
	public void toggle() {
		isChecked = !isChecked;
	}

	/**
	 * Stays null until setSortLetters is called; equals compares it and treats two nulls as equal.
	 */
	private String sortLetters; // 显示数据拼音的首字母

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Stores the given letter as it is; null is accepted and compares equal only to another null.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Field-by-field comparison: identity first, then null, then exact class, then each field in
	 * turn, stopping at the first difference.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match rather than instanceof, so an instance of any subclass never equals a
		// plain PeopleDetail, even when every field matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PeopleDetail other = (PeopleDetail) obj;
		// Every String check follows this shape: both null counts as equal, one null counts as
		// different, otherwise String.equals decides, which is case-sensitive. For example,
		// address null against null passes, null against "A" fails, and "a" against "A" fails.
		if (address == null) {
			if (other.address != null) {
				return false;
			}
		} else if (!address.equals(other.address)) {
			return false;
		}
		if (babyBirthday == null) {
			if (other.babyBirthday != null) {
				return false;
			}
		} else if (!babyBirthday.equals(other.babyBirthday)) {
			return false;
		}
		if (babyBirthdayTwo == null) {
			if (other.babyBirthdayTwo != null) {
				return false;
			}
		} else if (!babyBirthdayTwo.equals(other.babyBirthdayTwo)) {
			return false;
		}
		if (babyCompany == null) {
			if (other.babyCompany != null) {
				return false;
			}
		} else if (!babyCompany.equals(other.babyCompany)) {
			return false;
		}
		if (babyCompanyTwo == null) {
			if (other.babyCompanyTwo != null) {
				return false;
			}
		} else if (!babyCompanyTwo.equals(other.babyCompanyTwo)) {
			return false;
		}
		if (babyName == null) {
			if (other.babyName != null) {
				return false;
			}
		} else if (!babyName.equals(other.babyName)) {
			return false;
		}
		if (babyNameTwo == null) {
			if (other.babyNameTwo != null) {
				return false;
			}
		} else if (!babyNameTwo.equals(other.babyNameTwo)) {
			return false;
		}
		if (birthday == null) {
			if (other.birthday != null) {
				return false;
			}
		} else if (!birthday.equals(other.birthday)) {
			return false;
		}
		if (brithplace == null) {
			if (other.brithplace != null) {
				return false;
			}
		} else if (!brithplace.equals(other.brithplace)) {
			return false;
		}
		if (car == null) {
			if (other.car != null) {
				return false;
			}
		} else if (!car.equals(other.car)) {
			return false;
		}
		if (checkbox_Army == null) {
			if (other.checkbox_Army != null) {
				return false;
			}
		} else if (!checkbox_Army.equals(other.checkbox_Army)) {
			return false;
		}
		if (checkbox_father == null) {
			if (other.checkbox_father != null) {
				return false;
			}
		} else if (!checkbox_father.equals(other.checkbox_father)) {
			return false;
		}
		if (checkbox_mother == null) {
			if (other.checkbox_mother != null) {
				return false;
			}
		} else if (!checkbox_mother.equals(other.checkbox_mother)) {
			return false;
		}
		if (checkbox_reporter == null) {
			if (other.checkbox_reporter != null) {
				return false;
			}
		} else if (!checkbox_reporter.equals(other.checkbox_reporter)) {
			return false;
		}
		if (checkbox_teacher == null) {
			if (other.checkbox_teacher != null) {
				return false;
			}
		} else if (!checkbox_teacher.equals(other.checkbox_teacher)) {
			return false;
		}
		if (checkbox_women == null) {
			if (other.checkbox_women != null) {
				return false;
			}
		} else if (!checkbox_women.equals(other.checkbox_women)) {
			return false;
		}
		if (company == null) {
			if (other.company != null) {
				return false;
			}
		} else if (!company.equals(other.company)) {
			return false;
		}
		if (fatherBirthday == null) {
			if (other.fatherBirthday != null) {
				return false;
			}
		} else if (!fatherBirthday.equals(other.fatherBirthday)) {
			return false;
		}
		if (fatherCompany == null) {
			if (other.fatherCompany != null) {
				return false;
			}
		} else if (!fatherCompany.equals(other.fatherCompany)) {
			return false;
		}
		if (fatherName == null) {
			if (other.fatherName != null) {
				return false;
			}
		} else if (!fatherName.equals(other.fatherName)) {
			return false;
		}
		if (fixedPhone == null) {
			if (other.fixedPhone != null) {
				return false;
			}
		} else if (!fixedPhone.equals(other.fixedPhone)) {
			return false;
		}
		if (forget == null) {
			if (other.forget != null) {
				return false;
			}
		} else if (!forget.equals(other.forget)) {
			return false;
		}
		if (glbirthday == null) {
			if (other.glbirthday != null) {
				return false;
			}
		} else if (!glbirthday.equals(other.glbirthday)) {
			return false;
		}
		if (group == null) {
			if (other.group != null) {
				return false;
			}
		} else if (!group.equals(other.group)) {
			return false;
		}
		if (headimage == null) {
			if (other.headimage != null) {
				return false;
			}
		} else if (!headimage.equals(other.headimage)) {
			return false;
		}
		// id is one of the two fields hashCode uses; comparing it here keeps the hashes of equal
		// objects equal.
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		// The primitive flag is compared directly, with no null step.
		if (isChecked != other.isChecked) {
			return false;
		}
		if (isImportant == null) {
			if (other.isImportant != null) {
				return false;
			}
		} else if (!isImportant.equals(other.isImportant)) {
			return false;
		}
		if (job == null) {
			if (other.job != null) {
				return false;
			}
		} else if (!job.equals(other.job)) {
			return false;
		}
		if (jobtag == null) {
			if (other.jobtag != null) {
				return false;
			}
		} else if (!jobtag.equals(other.jobtag)) {
			return false;
		}
		if (like == null) {
			if (other.like != null) {
				return false;
			}
		} else if (!like.equals(other.like)) {
			return false;
		}
		if (meetday == null) {
			if (other.meetday != null) {
				return false;
			}
		} else if (!meetday.equals(other.meetday)) {
			return false;
		}
		if (motherBirthday == null) {
			if (other.motherBirthday != null) {
				return false;
			}
		} else if (!motherBirthday.equals(other.motherBirthday)) {
			return false;
		}
		if (motherCompany == null) {
			if (other.motherCompany != null) {
				return false;
			}
		} else if (!motherCompany.equals(other.motherCompany)) {
			return false;
		}
		if (motherName == null) {
			if (other.motherName != null) {
				return false;
			}
		} else if (!motherName.equals(other.motherName)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (nick == null) {
			if (other.nick != null) {
				return false;
			}
		} else if (!nick.equals(other.nick)) {
			return false;
		}
		if (oftenplace == null) {
			if (other.oftenplace != null) {
				return false;
			}
		} else if (!oftenplace.equals(other.oftenplace)) {
			return false;
		}
		if (partnerBirthday == null) {
			if (other.partnerBirthday != null) {
				return false;
			}
		} else if (!partnerBirthday.equals(other.partnerBirthday)) {
			return false;
		}
		if (partnerCompany == null) {
			if (other.partnerCompany != null) {
				return false;
			}
		} else if (!partnerCompany.equals(other.partnerCompany)) {
			return false;
		}
		if (partnerName == null) {
			if (other.partnerName != null) {
				return false;
			}
		} else if (!partnerName.equals(other.partnerName)) {
			return false;
		}
		// phone is the other hashed field, so it must stay in this comparison for hashCode to
		// remain consistent with equals.
		if (phone == null) {
			if (other.phone != null) {
				return false;
			}
		} else if (!phone.equals(other.phone)) {
			return false;
		}
		if (sex == null) {
			if (other.sex != null) {
				return false;
			}
		} else if (!sex.equals(other.sex)) {
			return false;
		}
		// sortLetters takes part in equality, so two otherwise identical contacts with different
		// sort letters are not equal.
		if (sortLetters == null) {
			if (other.sortLetters != null) {
				return false;
			}
		} else if (!sortLetters.equals(other.sortLetters)) {
			return false;
		}
		if (tradeday == null) {
			if (other.tradeday != null) {
				return false;
			}
		} else if (!tradeday.equals(other.tradeday)) {
			return false;
		}
		if (weddingday == null) {
			if (other.weddingday != null) {
				return false;
			}
		} else if (!weddingday.equals(other.weddingday)) {
			return false;
		}
		// Reached only when every checked field matched. babynlBirthday, babynlBirthdayTwo,
		// fathernlBirthday, mothernlBirthday and partnernlBirthday are never read here, so
		// contacts that differ only in those count as equal.
		return true;
	}

	/**
	 * Built from id and phone, which equals compares, so equal contacts give the same hash.
	 */
	@Override
	public int hashCode() {
		// Example: id "7" hashes to 55 and a null phone gives 0, so the result is 31 * 55 + 0 =
		// 1705; an int overflow in the product simply wraps.
		return 31 * (id == null ? 0 : id.hashCode()) + (phone == null ? 0 : phone.hashCode());
	}

	/**
	 * All profile fields are public and mutable, so any holder can change them. Changing id or
	 * phone alters hashCode, so a contact changed while it sits in a hash-based collection may no
	 * longer be found there.
	 */
	public String name;
	public String nick;// 呢称
	public String sex;// 男女
	public String headimage; // 头像
	public String group;// 分组
	public String isImportant;// 重要级别
	public String phone;
	public String brithplace;// 出身地
	public String address;// 住址
	public String id; // 联系人id关于服务器，类似_id
	public String checkbox_reporter;
	public String checkbox_teacher;
	public String checkbox_women;
	public String checkbox_Army;
	public String checkbox_mother;
	public String checkbox_father;
	public String like;// 约他
	public String oftenplace;// 常去场所
	public String car;// 车辆
	public String fixedPhone;// 固定电话
	public String forget;// 最容易忘记
	public String babyName;// 宝宝名字
	public String babyNameTwo;// 宝宝名字
	/**
	 * This field and the other lunar-birthday fields are left out of equals.
	 */
	public String babynlBirthday;// 宝宝农历生日
	public String babynlBirthdayTwo;// 宝宝农历生日
	public String babyBirthday;// 宝宝阳历生日    
	public String babyBirthdayTwo; // 宝宝阳历生日
	public String babyCompanyTwo; // 两个宝宝纪念日
	public String babyCompany;// 宝宝纪念日++
	public String fatherName;// 父亲名字
	public String fatherCompany;// 父亲阳历生日编号  
	public String fatherBirthday;// 父亲阳历生日    
	public String fathernlBirthday;// 父亲农历生日++
	public String job;// 工作,身份、 （核心编辑、广告业务员、广告代理等）
	public String jobtag;// 行业（广告、传播） 带有自定义属性的内容
	public String motherName;// 母亲名字
	public String motherCompany;// 母亲阳历生日编号
	public String motherBirthday;// 母亲阳历生日
	public String mothernlBirthday;// 母亲农历生日++
	public String partnerName;// 恋人名字
	public String partnerBirthday;// 恋人阳历生日
	public String partnernlBirthday;// 恋人农历生日  
	public String partnerCompany; // 性质  '初次'  '经历'
	public String meetday;// 相识
	public String tradeday;// 相恋
	public String weddingday;// 结婚纪念日++
	public String birthday;// 生日
	public String glbirthday;// 公历生日备用
	public String company;// 工作场所

}
