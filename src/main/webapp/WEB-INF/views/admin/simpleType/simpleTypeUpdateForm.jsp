<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/simpleType/update" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(simpleType.id)}">
	<input type="hidden" name="simpleTypeGroupId" value="${fn:escapeXml(simpleType.simpleTypeGroup.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(simpleType.code)}" readonly title="编码即数据表名，不可修改" required data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(simpleType.name)}" required data-check="名称已存在"></label>
	<label><span>虚拟类型</span><select name="isVirtual"><option value="0">否</option><option value="1" ${simpleType.isVirtual == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>备份删除</span><select name="backupDelete"><option value="0">否</option><option value="1" ${simpleType.backupDelete == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>删除策略</span><input name="deleteStrategy" type="number" value="${fn:escapeXml(simpleType.deleteStrategy)}"></label>
	<label><span>可控制</span><select name="canControl"><option value="0">否</option><option value="1" ${simpleType.canControl == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>控制权限</span><select name="canControlPermission"><option value="0">否</option><option value="1" ${simpleType.canControlPermission == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>权限调整策略</span><input name="permissionResourceStrategy" type="number" value="${fn:escapeXml(simpleType.permissionResourceStrategy)}"></label>
	<label><span>可导出数据</span><select name="canExportData"><option value="0">否</option><option value="1" ${simpleType.canExportData == 1 ? 'selected' : ''}>是</option></select></label>
	<label><span>类型图标</span><input name="typeImg" value="${fn:escapeXml(simpleType.typeImg)}"></label>
	<label><span>节点图标</span><input name="nodeImg" value="${fn:escapeXml(simpleType.nodeImg)}"></label>
	<label><span>备注</span><input name="description" value="${fn:escapeXml(simpleType.description)}"></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(simpleType.orderIndex)}"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>ifs.form('#form', 'admin/simpleType/checkForm');</script>
</body>
</html>
