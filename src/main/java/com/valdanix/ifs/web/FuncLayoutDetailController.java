/*
 * Handles the edit submission for a FuncLayout. Before updateSave runs, get loads the stored
 * entity for the path id. Spring then binds the request parameters onto that loaded object, and
 * updateSave replaces its ControlRegister and calls update. Because binding starts from the stored
 * entity, fields absent from the request keep their saved values. It shares the /admin/funcLayout
 * prefix with FuncLayoutController, but this class maps only save/{id}.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.ifs.dataaccess.service.IControlRegisterService;
import com.valdanix.ifs.dataaccess.service.IFuncLayoutService;
import com.valdanix.ifs.model.ControlRegister;
import com.valdanix.ifs.model.FuncLayout;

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

/**
 * FuncLayout控制类
 * 
 */
@Controller
@RequestMapping(value = "/admin/funcLayout")
public class FuncLayoutDetailController {
	/**
	 * updateSave writes failures here with their full stack trace.
	 */
	private Logger log = LoggerFactory.getLogger(FuncLayoutDetailController.class);
	@Resource
	private IFuncLayoutService funcLayoutService;
	@Resource
	private IControlRegisterService controlRegisterService;

	/**
	 * 明细 -- 更新保存操作
	 * 
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "save/{id}", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("funcLayout") FuncLayout funcLayout, RedirectAttributes redirectAttributes) {
		// The funcLayout received here is the entity loaded by get, already overwritten by the
		// bound request fields. Any exception from the ControlRegister lookup or from update is
		// logged, clears the flag and sets the message 更新失败.
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String controlRegisterId = SpringmvcUtils.getParameter("controlRegisterId");
		try {
			ControlRegister controlRegister = controlRegisterService.getById(controlRegisterId);
			funcLayout.setControlRegister(controlRegister);
			funcLayoutService.update(funcLayout);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			log.error(null, e);
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * 明细 - 加载字段信息
	 * 
	 * @param id
	 * @return
	 */
	@ModelAttribute("funcLayout")
	public FuncLayout get(@PathVariable("id") String id) {
		// Spring runs this before every handler in this controller, so each mapping here must
		// carry {id}. Its return value is the object that request fields are bound onto for
		// updateSave.
		return funcLayoutService.getById(id);
	}

	/**
	 * 初始化对日期类数据绑定语义处理
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Same Date handling as FuncLayoutController: pattern yyyy-MM-dd HH:mm:ss, lenient
		// rollover, and an empty string binds to null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}

	/**
	 * Accessors for the injected services; calling a setter replaces the instance the handlers
	 * use.
	 */
	public IFuncLayoutService getFuncLayoutService() {
		return funcLayoutService;
	}

	public void setFuncLayoutService(IFuncLayoutService funcLayoutService) {
		this.funcLayoutService = funcLayoutService;
	}

	public IControlRegisterService getControlRegisterService() {
		return controlRegisterService;
	}

	public void setControlRegisterService(
			IControlRegisterService controlRegisterService) {
		this.controlRegisterService = controlRegisterService;
	}

}
