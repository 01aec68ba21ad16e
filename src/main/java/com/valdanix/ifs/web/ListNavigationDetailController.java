/*
 * Handles the POST that saves edits to an existing list navigation record and answers with an
 * OperateInfo result. Spring first calls get to load the record by the id in the path, then binds
 * the request parameters onto that loaded object, and only then calls updateSave. updateSave swaps
 * in the function definition named by funcDefId before the service update.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.dataaccess.service.IListNavigationService;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.ListNavigation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/listNavigation")
public class ListNavigationDetailController {

	private Logger log = LoggerFactory.getLogger(ListNavigationDetailController.class);

	@Resource
	private IListNavigationService listNavigationService;
	@Resource
	private IFuncDefService funcDefService;

	@RequestMapping(value = "save/{id}", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("listNavigation") ListNavigation listNavigation,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();

		boolean operateSuccess = true;
		String funcDefId = SpringmvcUtils.getParameter("funcDefId");
		String funcBindTag = SpringmvcUtils.getParameter("funcBindTag");
		try {

			// The function definition looked up from funcDefId replaces whatever the binder put on
			// funcDef. Any exception here or in the update becomes a failed OperateInfo rather
			// than an error response.
			FuncDef funcDef = funcDefService.getById(funcDefId);
			listNavigation.setFuncDef(funcDef);
			// An empty funcBindTag is stored as null, so a blank form field clears the tag instead
			// of saving an empty string.
			if(StringUtil.isNullOrEmpty(funcBindTag)){
				listNavigation.setFuncBindTag(null);
			}
			listNavigationService.update(listNavigation);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * Runs before updateSave, so the edit is applied to the stored record, and fields absent from
	 * the request keep their current values.
	 */
	@ModelAttribute("listNavigation")
	public ListNavigation get(@PathVariable("id") String id) {
		return listNavigationService.getById(id);
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		// With allowEmpty set to true, an empty date field binds to null. Lenient parsing lets an
		// out-of-range part, such as a month of 13, roll over instead of failing.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}

	public IListNavigationService getListNavigationService() {
		return listNavigationService;
	}

	public void setListNavigationService(IListNavigationService listNavigationService) {
		this.listNavigationService = listNavigationService;
	}

	public IFuncDefService getFuncDefService() {
		return funcDefService;
	}

	public void setFuncDefService(IFuncDefService funcDefService) {
		this.funcDefService = funcDefService;
	}

}
