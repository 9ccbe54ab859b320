/*
 * Lists festival and follow-up greeting names and colors each name by whether its saved message
 * still equals a built-in default text. The constructor fills a map from each name to its default
 * template, where each template starts with a brace-wrapped placeholder. For each row, getView
 * reads the name from the passed list, loads the saved bean for that name through FestivalImpl,
 * and compares the bean's content with the template. Rows reuse their views and keep the text view
 * lookup in a ViewHolder stored in the view's tag.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.impl.FestivalImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgPublicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<EditeFestivalBean> list;
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row being
	 * bound at that moment.
	 */
	private ViewHolder holder;
	/**
	 * Keys must match the list beans' names exactly, because getView calls toString on the
	 * looked-up value with no null check.
	 */
	private Map festivalmap;
	private EditeFestivalBean festivalBeen;

	public MsgPublicAdapter(Context context, ArrayList<EditeFestivalBean> list) {
		super();
		this.context = context;
		this.list = list;
		// Built once per adapter instance, so every row compares against the same defaults.
		festivalmap = new HashMap();
		festivalmap.put("生日",
				"{昵称}好！今天是您的生日，我在此向您致以衷心的生日祝福，祝愿您健康吉祥，"
						+ "幸福快乐每一天！");
		festivalmap.put("结婚纪念日",
				"{昵称}好！今天是您的结婚≈周年纪念日，在分享您的快乐的同时，衷心的为您送上祝福，"
						+ "祝愿您夫妻和美，阖家幸福！");
		festivalmap.put("父亲节",
				"{昵称}好！好久没联系了，恰逢今天是父亲节，在此向您致以最庄重的祝福，"
						+ "祝福您永远健康，体壮如山！");
		festivalmap.put("母亲节",
				"{昵称}好！好久没联系了，近来可好！恰逢今天是母亲节，在此向您致以最感恩的母亲节祝福，"
						+ "愿您健康、快乐、永远年轻！");
		festivalmap.put("妇女节",
				"{昵称}好！好久没联系了，近来可好！恰逢今天是妇女节，在此向您致以最美丽的祝福，"
						+ "愿您永远与快乐相伴，与幸福相依，与年轻常在！");
		festivalmap.put("教师节",
				"{昵称}好！好久没联系了，近来可好！想去电话，又怕打扰，恰逢教师节，请允许我向您这位人类灵魂工程师致以崇高的问候！愿您吉祥安康！");
		festivalmap.put("建军节",
				"{昵称}好！好久没联系了，近来可好！想去电话，又怕打扰，恰逢建军节，请允许我向您这位人民的英雄致以崇高的问候！愿您吉祥安康！");
		festivalmap.put("交易次日回访",
				"{昵称}好！感谢您选择我们的产品服务，您在产品使用过程中有任何需要咨询的问题可以随时联系我，我将为您提供解决服务。望您多注意休息，保重身体，并祝愿您天天快乐！");
		festivalmap.put("交易后一个月",
				"{昵称}好！您选择我们的产品服务已经一个月了，不知道您使用的如何？想去电话，又怕打扰您，如果有什么需要我提供服务，尽管联系我，我将第一时间为您帮助解决！祝愿您吉祥安康！");
		festivalmap.put("交易后半年",
				"{昵称}好！时间过得真快，有半年没看到您了，您肯定特别忙，如果使用我们的产品过程中有什么问题随时找我，同时希望您多注意休息，多喝水，保重身体，因为您的幸福是我们最高兴的事！愿您万事如意！");
		festivalmap.put("交易后每周年",
				"{昵称}好！今天是您选择我们的产品服务≈周年纪念日，特别感谢您对我们的支持和信任，如果有任何相关服务需求，请可以随时联系我，能为您服务是我们最最快乐的事情！祝愿您事事如意！");
		festivalmap.put("认识100天回访",
				"{昵称}好！今天是我有幸认识您的第100天，感谢您给我机会，如果这辈子能为您提供服务，我将倍感荣幸！期盼着和您的再次见面，祝福您吉祥安康！");
		festivalmap.put("认识周年纪念日",
				"{昵称}好！今天是我认识您的≈周年纪念日，衷心的感谢对我的支持、厚爱，值此特殊日子，祝福您身体健康，事业辉煌，阖家幸福！");
		festivalmap.put("春节",
				"{昵称}春节好,多了的是年轮，不缺的是真挚！祝愿您新春快乐，吉祥多多，阖家安康！");
		festivalmap.put("元宵节",
				"{昵称}好！元宵到，汤圆美！值此好日子，我向您送上如汤圆一样圆，如汤圆一样美的祝愿，愿您开心，灿烂每一天！");
		festivalmap.put("端午节",
				"{昵称}好！端午到，粽飘香！在此祝愿您节日开心！小长假出行的人多，车多，安全第一哦！");
		festivalmap.put("中秋节",
				"{昵称}好！中秋月圆，人团圆，在此向您送上最真诚的祝福，祝福您阖家团圆，和和美美，吉祥安康！");
		festivalmap.put("元旦节", "{昵称}好，新年已来到，开心问您好！祝愿您新的一年里，身体倍儿棒，事业倍儿顺，心情倍儿爽！");
		festivalmap.put("五一劳动节",
				"{昵称}好！劳动者的节日来了，望您节日玩的开心，玩的畅爽，玩的平安！");
		festivalmap.put(
				"感恩节",
				"{昵称}好！诚挚感谢您一直以来对我的关心厚爱，有您陪伴是我们的幸运也是对我们的鞭策，值此感恩节之际，我衷心向您说声：谢谢您！祝愿您一生幸福平安！");
		festivalmap.put("圣诞节", "{昵称}好！平安夜的脚步近了，吉祥的钟声将为您奏响无边的好运，我在此心祝福您平安，吉祥！");
		festivalmap.put(
				"立春",
				"{昵称}好！今天立春了，借温煦的春风为您送去春天的祝福，愿您时时春风得意，事事春光明媚！记得及时添减衣服，多吃果蔬哦！");
		festivalmap.put("立夏",
				"{昵称}好！夏至来了，烈日炎，白昼长，您要多吃果蔬，酸奶，多喝温水，小粥；少吃油腻、辛辣；随时带好墨镜和伞。祝您快乐安康！");
		festivalmap.put(
				"立秋",
				"{昵称}好！署去秋来，又是一场秋雨一次凉，注意早晚添衣裳，空闲时候多揉揉脸，撑撑腰，谨防秋天流行性感冒。祝愿您的金秋硕果累累！");
		festivalmap.put("立冬",
				"{昵称}好！又是一年立冬到，生姜羊肉炖煮汤，抓紧时间备冬装，膝盖关节怕着凉，搓手捏脚防冻疮，晚上切记关门窗，愿您冬日喜洋洋！");
		festivalmap.put("爱眼日",
				"{昵称}好！好久没联系了，近来可好！今天是爱眼日，您做眼睛保健操没？单次看电脑电视时间别太久哦！愿您天天好心情！");
		festivalmap.put(
				"睡眠日",
				"{昵称}好！久未问候，近来可好！想去拜访，又怕打扰，今天是世界睡眠日，望您生活中不要太熬夜，注意休息，临睡前少喝水！愿您天天睡好觉，天天精神爽！");
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing, so getView is never asked to bind a row.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cleared first so a holder left over from the previous row is never used for this one.
		holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the item layout's own layout parameters are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msg_festival_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}

		String fesName = list.get(position).name;
		// Runs a lookup for every bind, including on scroll, and expects a saved bean to exist for
		// each listed name.
		EditeFestivalBean fbean = FestivalImpl.getInstance().findByName(context, fesName);
		String msgcontent = fbean.content;
		String initcontent = festivalmap.get(fesName).toString();
		// Content that differs from the default, such as a birthday message the user rewrote, gets
		// title_color; an unchanged default gets set_slid_item. Both branches set a color, so a
		// recycled row never keeps the previous row's color.
		if (!msgcontent.equals(initcontent)) {
			holder.msg_name_one.setTextColor(convertView.getResources()
					.getColor(R.color.title_color));
		} else {
			holder.msg_name_one.setTextColor(convertView.getResources()
					.getColor(R.color.set_slid_item));
		}
		holder.msg_name_one.setText(fesName);

		return convertView;
	}

	/**
	 * Caches the single TextView so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		private TextView msg_name_one;

		public ViewHolder(View v) {
			msg_name_one = (TextView) v.findViewById(R.id.msg_name_one);
		}
	}

}
